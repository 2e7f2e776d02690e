/*
 * Shows one category's list, in which banners and applications are mixed and ordered by weight.
 * onFirstResume reads the category id from the intent, sets the toolbar title and sends a screen
 * view, then starts loader 1 (banners). When the banners arrive, they are added to the shared apps
 * list and loader 0 (applications) is started. That second result appends the applications, sorts
 * the combined list and attaches MyRecyclerAdapter. The adapter's ViewHolder uses one item layout
 * and, per row, shows either its application part or its banner part.
 */
package lt.cyvania.vimpelcom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lt.cyvania.utils.AppCursorLoader;
import lt.cyvania.utils.AppDownloadUtils;
import lt.cyvania.utils.AppImageLoader;
import lt.cyvania.vimpelcom.ApplicationHelper.ApplicationHelper;
import lt.cyvania.vimpelcom.classificators.AppClassificator;
import lt.cyvania.vimpelcom.classificators.ApplicationClassificator;
import lt.cyvania.vimpelcom.classificators.BannerClassificator;
import lt.cyvania.vimpelcom.classificators.CategoryClassificator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends ParentActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = CategoryActivity.class.getSimpleName();
    private RecyclerView rvPackage;
    private long categoryId;
    /**
     * Shared between both loader callbacks and the adapter: banners are appended first,
     * applications second, and the adapter reads this same list object.
     */
    List<AppClassificator> apps = new ArrayList<AppClassificator>();
    private TextView tvToolbarTitle;
    private MyRecyclerAdapter categoryAdapter;
    /**
     * Created in onFirstResume and used by every bind, which only happens after the loaders
     * deliver.
     */
    private AppImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initToolbar();
        initInstances();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Blanks the built-in title so that only the custom tvToolbarTitle text is visible.
        toolbar.setTitle("");
        tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // Tints the support back arrow white with SRC_ATOP and installs it as the up indicator.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }


    private void initInstances() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        // A missing extra gives 0, which is passed unchanged to the database lookup and to both
        // loaders.
        categoryId = getIntent().getLongExtra("id", 0);
        CategoryClassificator category = AppDataBase.getInstance(this).getCategory(categoryId);
        if (category != null) {
            if (tvToolbarTitle != null) {
                tvToolbarTitle.setText(category.getTitle());
                //Log analytics:
                App.tracker.setScreenName("Category: " + category.getTitle());
                App.tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
        // Only the banner loader is started here; the application loader is started from
        // onLoadFinished once the banners are in the list.
        getSupportLoaderManager().initLoader(1, null, this);
        if(imageLoader == null){
            imageLoader = new AppImageLoader(this);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 0 selects the applications loader; any other id, here 1, selects the banner loader.
        return id == 0 ? new CategoryCursorLoader(
                CategoryActivity.this, categoryId) : new CategoryBannerCursorLoader(CategoryActivity.this, categoryId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        /** Applications */
        if (loader instanceof CategoryCursorLoader) {
            Log.e(TAG, "category loader");
            // Each row becomes an ApplicationClassificator appended after any banners already in
            // the list.
            if (data.moveToFirst()) {
                do {
                    apps.add(new ApplicationClassificator(data));
                } while (data.moveToNext());
            }

            //Sort by weight
            Collections.sort(apps, new Comparator<AppClassificator>() {
                @Override
                public int compare(AppClassificator lhs, AppClassificator rhs) {
                    int lhsWeight = 0;
                    int rhsWeight = 0;
                    if (lhs instanceof BannerClassificator) {
                        BannerClassificator banner = (BannerClassificator) lhs;
                        lhsWeight = banner.getWeight();
                    }else if(lhs instanceof ApplicationClassificator){
                        ApplicationClassificator app = (ApplicationClassificator) lhs;
                        lhsWeight = app.getWeight();
                    }

                    if (rhs instanceof BannerClassificator) {
                        BannerClassificator banner = (BannerClassificator) rhs;
                        rhsWeight = banner.getWeight();
                    }else if(rhs instanceof ApplicationClassificator){
                        ApplicationClassificator app = (ApplicationClassificator) rhs;
                        rhsWeight = app.getWeight();
                    }
                    return Integer.valueOf(lhsWeight).compareTo(Integer.valueOf(rhsWeight));
                }
            });

            rvPackage = (RecyclerView) findViewById(R.id.rvPackage);
            // The adapter is built only here, after both result sets are in apps, so the list is
            // never shown half-filled.
            categoryAdapter = new MyRecyclerAdapter(this, apps);
            rvPackage.setLayoutManager(new LinearLayoutManager(this));
            rvPackage.setAdapter(categoryAdapter);
            rvPackage.setVisibility(View.VISIBLE);
            Log.e(TAG, "ITEM COUNT: " + categoryAdapter.getItemCount());

        }
        /** Banners */
        if (loader instanceof CategoryBannerCursorLoader) {
            Log.e(TAG, "Banner loader");
            if (data.moveToFirst()) {
                do {
                    // Banners go in first; the application loader below appends after them.
                    apps.add(new BannerClassificator(data));
                } while (data.moveToNext());
            }
            // Starting the application loader only after the banners are stored sets the order in
            // which the shared list is filled.
            getSupportLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Background cursor of the applications in one category, keyed by the id given at
     * construction.
     */
    public static class CategoryCursorLoader extends AppCursorLoader {

        protected long id = 0;

        public CategoryCursorLoader(Context context, long id) {
            super(context);
            this.id = id;
        }

        @Override
        public Cursor loadInBackground() {
            return AppDataBase.getInstance(getContext()).getCategoryApplications(id);
        }
    }

    /**
     * Background cursor of the banners in one category, keyed by the id given at construction.
     */
    public static class CategoryBannerCursorLoader extends AppCursorLoader {

        protected long id = 0;

        public CategoryBannerCursorLoader(Context context, long id) {
            super(context);
            this.id = id;
        }

        @Override
        public Cursor loadInBackground() {
            return AppDataBase.getInstance(getContext()).getCategoryBanner(id);
        }
    }

    /**
     * Binds the mixed list, dispatching each position to the application or banner overload of
     * ViewHolder.bindView.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

        private List<AppClassificator> mApps;
        private Context mContext;

        /**
         * Holds the views for both row kinds from a single layout; each bind hides the kind it
         * does not use, because holders are recycled between banners and apps.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvAdditional;
            ImageView ivIcon;
            ImageView vDownload;
            View llContainer;
            View vItemDelimiter;
            LinearLayout llBannerContainer;

            public ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvAdditional = (TextView) itemView.findViewById(R.id.tvAdditional);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivApplicationIcon);
                vDownload = (ImageView) itemView.findViewById(R.id.ivDownload);
                llContainer = itemView.findViewById(R.id.llContainer);
                vItemDelimiter = itemView.findViewById(R.id.vItemDelimiter);
                llBannerContainer = (LinearLayout) itemView.findViewById(R.id.llBannerContainer);
            }

            public void bindView(final ApplicationClassificator app, int position) {
                /** Make sure banner layout is not visible */
                llBannerContainer.setVisibility(View.GONE);

                /** Make sure application layout is visible */
                llContainer.setVisibility(View.VISIBLE);

                /** Show delimiter for all but the last item */
                if(position != getItemCount() - 1){
                    vItemDelimiter.setVisibility(View.VISIBLE);
                } else {
                    vItemDelimiter.setVisibility(View.GONE);
                }

                tvTitle.setText(app.getTitle());
                tvAdditional.setText(app.getDeveloper());
                final String appTitle = app.getTitle();
                imageLoader.displayImage(app.getIcon(), ivIcon, R.drawable.ic_default_icon);
                // The installed state is read once at bind time and captured by the click listener
                // below.
                final boolean isApplicationInstalled = ApplicationHelper.isApplicationInstalled(CategoryActivity.this, app.getApplicationPackage());
                if (isApplicationInstalled) {
                    vDownload.setImageResource(R.drawable.ic_downloaded);
                    // setBackground only exists from JELLY_BEAN on, so older devices clear the
                    // background through the older call.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        vDownload.setBackgroundDrawable(null);
                    } else {
                        vDownload.setBackground(null);
                    }
                } else {
                    vDownload.setImageResource(R.drawable.ic_download);
                    vDownload.setBackgroundResource(R.drawable.circle_button);
                }
                vDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        App.tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("App")
                                .setAction("Download button tap")
                                .setLabel(appTitle)
                                .build());
                        if(isApplicationInstalled){
                            Toast.makeText(CategoryActivity.this, R.string.error_application_already_installed, Toast.LENGTH_SHORT).show();
                        }else {
                            String appPackageName = app.getApplicationPackage();
                            // A usable package name opens the store app via a market URI and falls
                            // back to the web store page when no activity handles it. An empty
                            // name or the literal text "null" means the app is downloaded directly
                            // from its APK URL instead.
                            if (appPackageName != null && !appPackageName.contentEquals("") && !appPackageName.contentEquals("null")) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            } else {
                                String appApkUrl = app.getApkUrl();
                                AppDownloadUtils.downloadApk(CategoryActivity.this, appApkUrl, app.getTitle());
                            }
                        }
                    }
                });
                llContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the application part opens its detail screen, passing the
                        // application id.
                        Intent i = new Intent(mContext, ApplicationActivity.class);
                        i.putExtra("id", app.getId());
                        mContext.startActivity(i);
                    }
                });
            }

            public void bindView(final BannerClassificator app, int position) {
                Log.e(TAG, "show banner view");

                /** Make sure banner layout is visible */
                llBannerContainer.removeAllViews();
                llBannerContainer.setVisibility(View.VISIBLE);

                /** Make sure application layout is not visible */
                llContainer.setVisibility(View.GONE);

                /*
                * Prepare banner
                * */
                View view = LayoutInflater.from(CategoryActivity.this).inflate(R.layout.item_banner, null, false);
                llBannerContainer.addView(view);

                /*
                 * Set settings for specific banner type
                 * */
                switch (app.getType()) {
                    // The default label falls through to case 2, so every type except 1 gets the
                    // type-2 layout.
                    default:
                    case 2:
                        setupType2Banner(view, app);
                        break;
                    case 1:
                        setupType1Banner(view, app);
                        break;
                }

                /*
                * Fill image
                * */
                ImageView ivBanner = (ImageView) view.findViewById(R.id.iv);
                imageLoader.displayImage(app.getIcon(), ivBanner);

                // Tapping the banner opens LandingActivity, passing the banner id.
                llBannerContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(CategoryActivity.this, LandingActivity.class);
                        i.putExtra("id", app.getId());
                        startActivity(i);
                    }
                });
            }

        }

        /**
         * Type-2 layout: only the middle button carries text, and the right button, top text and
         * bullets are hidden.
         */
        private void setupType2Banner(View view, BannerClassificator banner) {
            /* Set the middle button */
            TextView textView = (TextView) view.findViewById(R.id.tvButtonMiddle);
            textView.setText(banner.getButtonText());
            /* Hide other button views */
            view.findViewById(R.id.tvButtonRight).setVisibility(View.GONE);
            /* Hide top button */
            view.findViewById(R.id.tvTopButton).setVisibility(View.GONE);
            /* Hide bullets list */
            view.findViewById(R.id.llBulletContainer).setVisibility(View.GONE);
        }

        /**
         * Type-1 layout: tvTopButton holds the subtitle, the right button holds the button text,
         * and bullets are built from JSON.
         */
        private void setupType1Banner(View view, BannerClassificator banner) {
            Log.e(TAG, "TYPE 1");
            TextView tvSubtitle = (TextView) view.findViewById(R.id.tvTopButton);
            LinearLayout llBulletContainer = (LinearLayout) view.findViewById(R.id.llBulletContainer);

            /*
            * Sub-title
            * */
            tvSubtitle.setText(banner.getSubtitle());
            /*
            * Right button
            * */
            TextView textView = (TextView) view.findViewById(R.id.tvButtonRight);
            textView.setText(banner.getButtonText());
            /* Hide other button view */
            view.findViewById(R.id.tvButtonMiddle).setVisibility(View.GONE);

            /*
            * Bullets container and bullets
            * */
            String bulletsJson = banner.getBulletsJson();
            try {
                // Expects an array of objects with "is_visible" and "text". For example,
                // [{"is_visible":1,"text":"A"},{"is_visible":0,"text":"B"}] shows "A" and leaves
                // an invisible slot that still takes up space for the second bullet.
                JSONArray bullets = new JSONArray(bulletsJson);
                for (int i = 0; i < bullets.length(); i++) {
                    View bulletView = LayoutInflater.from(CategoryActivity.this).inflate(R.layout.bullet_item, llBulletContainer, false);
                    llBulletContainer.addView(bulletView, i);
                    JSONObject bullet = bullets.getJSONObject(i);
                    if(bullet.getInt("is_visible") == 1) {
                        TextView tvBullet = (TextView) bulletView.findViewById(R.id.tvBullet);
                        tvBullet.setText(bullet.getString("text"));
                    }else{
                        bulletView.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On malformed JSON or a missing key, the whole bullet container is hidden,
                // including bullets already added before the failure.
                llBulletContainer.setVisibility(View.GONE);
            }
        }

        public MyRecyclerAdapter(Context context, List<AppClassificator> apps) {
            mContext = context;
            // Keeps a reference to the list passed in rather than a copy.
            mApps = apps;
            Log.e(TAG, "Adapter Constructor");
        }

        @Override
        public MyRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {

            // There is only one view type; row kind is decided at bind time, not here.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_application_in_list, parent, false);
            return new MyRecyclerAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyRecyclerAdapter.ViewHolder holder, int position) {
            if (mApps.get(position) instanceof BannerClassificator) {
                BannerClassificator banner = (BannerClassificator) mApps.get(position);
                holder.bindView(banner, position);
            } else {
                ApplicationClassificator app = (ApplicationClassificator) mApps.get(position);
                holder.bindView(app, position);
            }
        }

        @Override
        public int getItemCount() {
            return mApps.size();
        }

    }

}
