/*
 * Shows one application record, loaded from AppDataBase by the "id" intent extra: its title,
 * developer, description, icon, optional feature graphic, screenshots and a download button.
 * onCreate sets the layout, wrapped in a swipe-back container on API 14 and later, and sets up the
 * toolbar. onFirstResume binds the record's data and, when the network is up, starts a cursor
 * loader whose result onLoadFinished turns into one screenshot view per row. The allowSwipeBack
 * flag is shared between the screenshot strip's touch listener and the swipe-back intercept
 * listener.
 */
package lt.cyvania.vimpelcom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;
import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;

import lt.cyvania.utils.AppCursorLoader;
import lt.cyvania.utils.AppDownloadUtils;
import lt.cyvania.utils.AppImageLoader;
import lt.cyvania.utils.AppNetwork;
import lt.cyvania.vimpelcom.ApplicationHelper.ApplicationHelper;
import lt.cyvania.vimpelcom.MainActivityHelper.SwipebackHelper;
import lt.cyvania.vimpelcom.classificators.ApplicationClassificator;

public class ApplicationActivity extends ParentActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	protected static final String TAG = ApplicationActivity.class
			.getSimpleName();

	@InjectView(R.id.ivDownload)
	ImageView ivDownload;

	@InjectView(R.id.ivFeatureGraphic)
	ImageView ivFeatureGraphic;

	@InjectView(R.id.ivIcon)
	ImageView ivIcon;

	@InjectView(R.id.tvTitle)
	TextView tvTitle;

	@InjectView(R.id.tvDeveloper)
	TextView tvDeveloper;

	@InjectView(R.id.tvApplicationDescription)
	TextView tvApplicationDescription;

	@InjectView(R.id.llScreenshotsParent)
	LinearLayout llScreenshotsParent;

	@InjectView(R.id.llScreenshotsContainer)
	LinearLayout llScreenshotsContainer;

	private long applicationId;
	private ApplicationClassificator application;
	private AppImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Below API 14 the layout is set directly, with no swipe-back container.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			View moveView = null;
			// A bitmap saved under this class's canonical name, if there is one, becomes the view
			// shown behind while swiping; otherwise the static swipeback2 layout is used.
			Bitmap b = SwipebackHelper.loadBitmap(getClass().getCanonicalName());
			if (null != b) {
				moveView = SwipebackHelper.setupLastView(b, this);
			}

			if (moveView != null) {
				SwipeBack.attach(this, SwipeBack.Type.BEHIND, Position.LEFT, 1,
						new CustomSwipeBackTransformer())
						.setContentView(R.layout.activity_application)
						.setSwipeBackView(moveView)
						.setOnInterceptMoveEventListener(
								new SwipeBack.OnInterceptMoveEventListener() {
									@Override
									public boolean isViewDraggable(View v,
											int dx, int x, int y) {
										// True while a finger is down on the screenshot strip,
										// which reports the view as draggable during that touch.
										return !allowSwipeBack;
									}
								});
			} else {
				SwipeBack.attach(this, SwipeBack.Type.BEHIND, Position.LEFT, 1,
						new CustomSwipeBackTransformer())
						.setContentView(R.layout.activity_application)
						.setSwipeBackView(R.layout.swipeback2)
						.setOnInterceptMoveEventListener(
								new SwipeBack.OnInterceptMoveEventListener() {
									@Override
									public boolean isViewDraggable(View v,
											int dx, int x, int y) {
										return !allowSwipeBack;
									}
								});
			}
		} else {
			setContentView(R.layout.activity_application);
		}

		initToolbar();
		initInstances();
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// SRC_ATOP tints the back arrow white while keeping its shape.
		Drawable upArrow = getResources().getDrawable(
				R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		upArrow.setColorFilter(getResources().getColor(R.color.color_white),
				PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
	}

	private void initInstances() {

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Set false on ACTION_DOWN in the screenshot strip and true again on ACTION_UP or
	 * ACTION_CANCEL.
	 */
	private boolean allowSwipeBack = true;

	@Override
	void onFirstResume() {
		// Returning true consumes every touch on the strip so that the UP or CANCEL that resets
		// the flag also reaches this listener.
		llScreenshotsContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					allowSwipeBack = false;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					allowSwipeBack = true;
					break;
				}
				return true;
			}
		});
		// A missing extra gives id 0. If no record matches, getApplication's null result leaves
		// the whole screen unbound.
		applicationId = getIntent().getLongExtra("id", 0);
		application = AppDataBase.getInstance(this).getApplication(
				applicationId);
		Log.e(TAG, "Application is null: "+(application == null));
		if (application != null) {
			App.tracker.setScreenName("App: " + application.getTitle());
			App.tracker.send(new HitBuilders.ScreenViewBuilder().build());

			setTitle(application.getTitle());
			final String appTitle = application.getTitle();
			// Checked once here and captured as final, so the icon and the click behaviour reflect
			// the install state at the time the data is bound.
			final boolean isApplicationInstalled = ApplicationHelper
					.isApplicationInstalled(this,
							application.getApplicationPackage());
			if (isApplicationInstalled) {
				ivDownload.setImageResource(R.drawable.ic_downloaded);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					ivDownload.setBackgroundDrawable(null);
				} else {
					ivDownload.setBackground(null);
				}
			} else {
				ivDownload.setImageResource(R.drawable.ic_download);
				ivDownload.setBackgroundResource(R.drawable.circle_button);
			}
			ivDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					App.tracker.send(new HitBuilders.EventBuilder()
							.setCategory("App").setAction("Download button tap")
							.setLabel(appTitle).build());

					if (isApplicationInstalled) {
						Toast.makeText(ApplicationActivity.this,
								R.string.error_application_already_installed,
								Toast.LENGTH_SHORT).show();
					} else {
						String appPackage = application
								.getApplicationPackage();
						Log.e(TAG, "Package name: "+appPackage);
						if (appPackage == null
								|| appPackage.contentEquals("")
								|| appPackage.contentEquals("null")) {
							String apkUrl = application.getApkUrl();
							AppDownloadUtils.downloadApk(
									ApplicationActivity.this, apkUrl,
									application.getTitle());
						} else {
							try {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ appPackage)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id="
												+ appPackage)));
							}
						}
					}
				}
			});

			tvTitle.setText(application.getTitle());
			tvDeveloper.setText(application.getDeveloper());

			// U+2028 -> U+0020
			String description = application.getInfo().replace('\u2028', ' ');
			tvApplicationDescription.setText(description);

			// Created before the loader is started, because onLoadFinished uses the same loader
			// for screenshots.
			if (imageLoader == null) {
				imageLoader = new AppImageLoader(this);
			}
			Log.e(TAG, "DISPLAY IMAGE: "+application.getIcon());
			Log.e(TAG, "ivIcon: "+ivIcon);
			ivIcon.setTag("ivIcon");
			imageLoader.displayImage(application.getIcon(), ivIcon);
			
			if (application.hasFeatureGraphic()) {
				// The sizeExtender view, if the layout has one, is hidden once a feature graphic
				// is shown.
				View v = findViewById(R.id.sizeExtender);
				if (v != null) {
					v.setVisibility(View.GONE);
				}

				imageLoader.displayImage(application.getFeatureGraphic(),
						ivFeatureGraphic);

				tvApplicationDescription.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			} else {
				ivFeatureGraphic.setVisibility(View.GONE);
			}

			// fill screenshots
			if (AppNetwork.isNetworkAvailable(this)) {
				getSupportLoaderManager().initLoader(CURSOR_LOADER_SCREENSHOTS,
						null, this);
			} else {
				llScreenshotsParent.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	void initValues() {

	}

	@Override
	void initControls() {

	}

	@Override
	void initListeners() {

	}

	protected static final int CURSOR_LOADER_SCREENSHOTS = 1;

	/**
	 * Queries the screenshot rows for one application id on the loader's background thread.
	 */
	public static class ScreenshotsCursorLoader extends AppCursorLoader {

		protected long id = 0;

		public ScreenshotsCursorLoader(Context context, long id) {
			super(context);
			this.id = id;
		}

		@Override
		public Cursor loadInBackground() {
			return AppDataBase.getInstance(getContext()).getApplicationScreenshots(
					id);
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		Loader<Cursor> loader = null;
		switch (id) {
		case CURSOR_LOADER_SCREENSHOTS:
			loader = new ScreenshotsCursorLoader(this, applicationId);
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> load, Cursor cursor) {
		// Rebuilds the strip from scratch: removeAllViews keeps a reload from adding duplicates,
		// and each row's "icon" column gives an image URL. For example, three rows give three
		// inflated items, while zero rows hide the whole section.
		if (load instanceof ScreenshotsCursorLoader) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				llScreenshotsParent.setVisibility(View.VISIBLE);
				llScreenshotsContainer.removeAllViews();

				LayoutInflater inflater = getLayoutInflater();
				while (!cursor.isAfterLast()) {
					View v = inflater.inflate(
							R.layout.item_application_screenshot, null);

					String url = cursor.getString(cursor
							.getColumnIndex("icon"));
					ImageView iv = (ImageView) v.findViewById(R.id.iv);
					imageLoader.displayImage(url, iv);

					llScreenshotsContainer.addView(v);

					cursor.moveToNext();
				}
			} else {
				llScreenshotsParent.setVisibility(View.GONE);
			}
			// Redraws the section after its visibility or children change.
			llScreenshotsParent.invalidate();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> load) {
	}

}
