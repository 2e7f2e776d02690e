/*
 * Shows one banner's landing page. onResume reads the banner id from the intent and starts a
 * loader over all banners. onLoadFinished scans the cursor for the row with that id and fills the
 * image, title, description and call-to-action button from it. It also sends a screen-view event.
 * The image loader is created once and registers this activity as its callback.
 */
package lt.cyvania.vimpelcom;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import lt.cyvania.utils.AppCursorLoader;
import lt.cyvania.utils.AppImageLoader;

public class LandingActivity extends ParentActivity implements LoaderManager.LoaderCallbacks<Cursor>, AppImageLoader.ImageLoadedCallback {
    public static final String TAG = LandingActivity.class.getSimpleName();
    private long bannerId;
    private ImageView ivFeatureGraphic;
    CoordinatorLayout rootLayout;
    CollapsingToolbarLayout collapsingToolbarLayout;
    private AppImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        initToolbar();
        initInstances();
    }

    @Override
    void initControls() {

    }

    @Override
    void initValues() {

    }

    @Override
    void initListeners() {

    }

    @Override
    void onFirstResume() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume; a missing extra gives 0, and the id is only compared against row
        // ids in onLoadFinished.
        bannerId = getIntent().getLongExtra("id", 0);
        // initLoader reuses an existing loader with the same id, so repeated resumes do not start
        // a new query.
        getSupportLoaderManager().initLoader(0, null, this);
        if(imageLoader == null){
            imageLoader = new AppImageLoader(this);
            imageLoader.setOnImageLoadedCallback(this);
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 0 is requested; any other id yields no loader.
        return id == 0 ? new BannersCursorLoader(LandingActivity.this) : null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader instanceof BannersCursorLoader) {
            // An absent or empty result leaves the screen unfilled.
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long currBannerId = cursor.getLong(cursor.getColumnIndex("id"));
                if (currBannerId == bannerId) {
                    ivFeatureGraphic = (ImageView) findViewById(R.id.ivFeatureGraphic);
                    final TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
                    TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
                    TextView tvCtaButton = (TextView) findViewById(R.id.tvCtaButton);
                    String imageUrl = cursor.getString(cursor.getColumnIndex("image"));
                    imageLoader.displayImage(imageUrl, ivFeatureGraphic);
                    // Replaces each U+2028 line separator with a space before the text is
                    // displayed.
                    final String description = cursor.getString(cursor.getColumnIndex("description")).replace('\u2028', ' ');

                    tvDescription.setText(description);
                    final String title = cursor.getString(cursor.getColumnIndex("title"));
                    //Log analytics:
                    App.tracker.setScreenName("Banner: " + title);
                    App.tracker.send(new HitBuilders.ScreenViewBuilder().build());
                    tvTitle.setText(title);
                    String ctaButton = cursor.getString(cursor.getColumnIndex("button_text"));
                    tvCtaButton.setText(ctaButton);
                    final String url = cursor.getString(cursor.getColumnIndex("url"));
                    // The button is wired only for a non-empty URL that is not the literal text
                    // "null"; otherwise it is hidden.
                    if (url != null && url.length() > 0 && !url.contentEquals("null")) {
                        tvCtaButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                App.tracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Banner")
                                        .setAction("CTA button tap")
                                        .setLabel(title)
                                        .build());
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            }
                        });
                    } else {
                        tvCtaButton.setVisibility(View.GONE);
                    }

                    // Blanks the collapsing toolbar's own title so it does not appear over the
                    // feature graphic.
                    collapsingToolbarLayout.setTitle("");

                    // Scanning stops at the first matching row.
                    return;
                }
                // Rows whose id does not match are skipped; if none match, the views stay
                // unfilled.
                cursor.moveToNext();
            }
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Tints the back arrow white and sets it as the up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    private void initInstances() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Loads every banner; LandingActivity then picks the wanted one by id.
     */
    public static class BannersCursorLoader extends AppCursorLoader {
        public BannersCursorLoader(Context context) {
            super(context);
        }

        @Override
        public Cursor loadInBackground() {
            return AppDataBase.getInstance(getContext()).getBanners();
        }
    }

    @Override
    public void onImageLoaded(ImageView view, Bitmap bitmap) {
    }

}
