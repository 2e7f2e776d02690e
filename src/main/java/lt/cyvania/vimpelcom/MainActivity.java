/*
 * Builds the main screen from the local database. On first resume it fills the category and
 * package lists on the calling thread, then starts three cursor loaders whose results feed the
 * hero tile grid, the middle banner strip and the bottom banner/celebrity strip. onCreateLoader
 * maps each loader id to its loader class, and onLoadFinished dispatches on the same id, so the
 * ids, the loader classes and both switch statements must stay in step. Banner rows become views
 * through getBannerView, getMiddleBannerView and getCelebView, which choose a layout variant from
 * each row's columns. Opening settings from the menu also copies the database file into the
 * private files folder.
 */
package lt.cyvania.vimpelcom;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import lt.cyvania.utils.AppCursorLoader;
import lt.cyvania.utils.AppLog;
import lt.cyvania.vimpelcom.MainActivityHelper.GridHeroBannerView;
import lt.cyvania.vimpelcom.MainActivityHelper.MainCategoriesList;
import lt.cyvania.vimpelcom.MainActivityHelper.PackagesList;
import lt.cyvania.vimpelcom.classificators.CategoryClassificator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ParentActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final int TYPE_MIDDLE_BANNER = 0;
    public static final int TYPE_BOTTOM_BANNER = 1;
    /**
     * Loader ids must be distinct, because LoaderManager keys loaders by id and both
     * onCreateLoader and onLoadFinished switch on these values.
     */
    protected static final int CURSOR_LOADER_BANNERS = 1;
    protected static final int CURSOR_LOADER_BANNER_MIDDLE = 2;
    protected static final int CURSOR_LOADER_FEATURED_APPLICATIONS = 3;
    /**
     * The annotated fields below are assigned by the ButterKnife injector from the layout set in
     * onCreate, and they stay null until it runs.
     */
    @InjectView(R.id.llMainCategoriesParent)
    LinearLayout llCategoriesParent;
    @InjectView(R.id.ContentTiles)
    GridLayout vContentTiles;
    @InjectView(R.id.MainCategoriesList)
    MainCategoriesList mainCategoriesList;
    @InjectView(R.id.llMainBanners)
    LinearLayout llBannersContainer;
    @InjectView(R.id.llMainBannersParent)
    LinearLayout llMainBannersParent;
    @InjectView(R.id.llBottomBanners)
    LinearLayout llBottomBanners;
    @InjectView(R.id.llMainPackagesParent)
    LinearLayout llPackagesParent;
    @InjectView(R.id.packageList)
    PackagesList packageList;

    @InjectView(R.id.llBottomBannersContainer)
    LinearLayout llBottomBannersContainer;

    /**
     * Created lazily in onFirstResume, so a repeated call keeps the existing view and the cursor
     * it already holds.
     */
    protected GridHeroBannerView vGridHeroBannerView;
    CoordinatorLayout rootLayout;

    CollapsingToolbarLayout collapsingToolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initInstances, because both look views up
        // by id.
        setContentView(R.layout.activity_main2);

        // The screen name is "Main " plus the lower-cased current-language string, so each
        // language is tracked as a separate screen.
        App.tracker.setScreenName("Main " + getString(R.string.language_current).toLowerCase());
        Log.e(TAG, "Screen name: " + "Main " + getString(R.string.language_current).toLowerCase());
        App.tracker.send(new HitBuilders.ScreenViewBuilder().build());

        initToolbar();
        initInstances();
    }

    private void initToolbar() {
        // The empty title keeps the action bar from showing text over the collapsing toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    private void initInstances() {
        // getSupportActionBar returns the toolbar only because initToolbar already called
        // setSupportActionBar, so this method must run after it.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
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
        if (vGridHeroBannerView == null) {
            vGridHeroBannerView = new GridHeroBannerView(this, vContentTiles);
        }
        // Categories and packages are read synchronously before any loader starts. Only the banner
        // and featured data go through loaders.
        updateCategories();
        updatePackages();

        // initLoader reuses an existing loader with the same id and redelivers its last cursor
        // instead of creating a new one.
        getSupportLoaderManager().initLoader(CURSOR_LOADER_BANNERS, null,MainActivity.this);
        getSupportLoaderManager().initLoader(CURSOR_LOADER_FEATURED_APPLICATIONS, null, MainActivity.this);
        getSupportLoaderManager().initLoader(CURSOR_LOADER_BANNER_MIDDLE, null, MainActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // An id not matched by the switch returns null.
        AppCursorLoader loader = null;
        switch (id) {
            case CURSOR_LOADER_BANNERS:
                loader = new BannersCursorLoader(this);
                break;
            case CURSOR_LOADER_BANNER_MIDDLE:
                loader = new BannerMiddleCursorLoader(this);
                break;
            case CURSOR_LOADER_FEATURED_APPLICATIONS:
                loader = new FeaturedAppsCursorLoader(this);
                break;

        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case CURSOR_LOADER_FEATURED_APPLICATIONS:
                // The cursor is moved to its first row before GridHeroBannerView takes it.
                data.moveToFirst();
                vGridHeroBannerView.setCursor(data);
                break;

            case CURSOR_LOADER_BANNERS:
                // A null or empty result hides the whole bottom container.
                if(data != null && data.getCount() > 0) {
                    // onLoadFinished runs again each time the loader delivers new data, so old
                    // views are cleared first. Without this, banners would be appended a second
                    // time.
                    llBottomBanners.removeAllViews();

                    boolean addedBottomBanner = false;
                    data.moveToFirst();
                    while (!data.isAfterLast()) {
                        long bannerId = data.getLong(data.getColumnIndex("banner_id"));

                        // This flag is set for every row, so any non-empty cursor makes the
                        // container visible.
                        addedBottomBanner = true;
                        long celebId = data.getLong(data.getColumnIndex("category_id"));
                        // A row is a plain banner only when it has a banner id and category_id is
                        // -1. Every other row becomes a celebrity card keyed by category_id; for
                        // example, banner_id -1 with category_id 7 gives a celebrity card for 7.
                        if(bannerId != -1 && celebId == -1) {
                            llBottomBanners.addView(getBannerView(data, bannerId));
                        } else {
                            llBottomBanners.addView(getCelebView(data, celebId));
                        }
                        data.moveToNext();
                    }
                    llBottomBannersContainer.setVisibility((addedBottomBanner) ? View.VISIBLE : View.GONE);
                } else {
                    llBottomBannersContainer.setVisibility(View.GONE);
                }
                break;

            case CURSOR_LOADER_BANNER_MIDDLE:
                if(data != null && data.getCount() > 0) {
                    llBannersContainer.removeAllViews();

                    boolean addedMiddleBanner = false;
                    data.moveToFirst();
                    while (!data.isAfterLast()) {
                        // Only rows whose is_middle_position is 1 are shown, so a cursor where
                        // every row has 0 still ends hidden.
                        int isMiddlePosition = data.getInt(data.getColumnIndex("is_middle_position"));
                        final long bannerId = data.getLong(data.getColumnIndex("_id"));

                        if(isMiddlePosition == 1) {
                            addedMiddleBanner = true;
                            llBannersContainer.addView(getMiddleBannerView(data));
                            // The listener sits on the shared parent, so each matching row
                            // replaces the previous one. A tap opens the landing page for the last
                            // middle banner in the cursor.
                            llMainBannersParent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(MainActivity.this, LandingActivity.class);
                                    i.putExtra("id", bannerId);
                                    startActivity(i);
                                }
                            });
                        }
                        data.moveToNext();
                    }
                    llBannersContainer.setVisibility((addedMiddleBanner) ? View.VISIBLE : View.GONE);
                    llMainBannersParent.setVisibility((addedMiddleBanner) ? View.VISIBLE : View.GONE);
                } else {
                    llBannersContainer.setVisibility(View.GONE);
                    llMainBannersParent.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case CURSOR_LOADER_FEATURED_APPLICATIONS:
                vGridHeroBannerView.setCursor(null);
                break;
        }
    }

    /**
     * Inflates a banner card, loads its image from the image column, and fills the text parts
     * according to the type column. A tap opens LandingActivity with bannerId. The cursor must
     * already be positioned on the row to render.
     */
    private View getBannerView(Cursor _cursor, final long bannerId) {
        View view = getLayoutInflater().inflate(R.layout.item_banner, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv);
        getApp().getImageLoader()
                .displayImage(_cursor.getString(_cursor.getColumnIndex("image")), image);

        int type = _cursor.getInt(_cursor.getColumnIndexOrThrow("type"));
        String title = _cursor.getString(_cursor.getColumnIndexOrThrow("title"));

        Log.e(TAG, "TYPE: " + type + " Title: " + title);

        // Type 1 gets a subtitle, a right button and a bullet list. Type 2 and any other value get
        // only the middle button.
        switch (type) {
            case 1:
                setupType1Banner(view, _cursor);
                break;
            case 2:
                setupType2Banner(view, _cursor);
                break;
            default:
                setupType2Banner(view, _cursor);
                break;

        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, LandingActivity.class);
                i.putExtra("id", bannerId);
                startActivity(i);
            }
        });
        return view;
    }

    /**
     * Builds the same card as getBannerView but attaches no click listener; taps are handled by
     * llMainBannersParent in onLoadFinished.
     */
    private View getMiddleBannerView(Cursor _cursor) {
        View view = getLayoutInflater().inflate(R.layout.item_banner, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv);
        getApp().getImageLoader()
                .displayImage(_cursor.getString(_cursor.getColumnIndex("image")), image);

        int type = _cursor.getInt(_cursor.getColumnIndexOrThrow("type"));
        String title = _cursor.getString(_cursor.getColumnIndexOrThrow("title"));

        Log.e(TAG, "TYPE: " + type + " Title: " + title);

        switch (type) {
            case 1:
                setupType1Banner(view, _cursor);
                break;
            case 2:
                setupType2Banner(view, _cursor);
                break;
            default:
                setupType2Banner(view, _cursor);
                break;

        }
        return view;
    }

    /**
     * Fills the subtitle and right button, hides the middle button, and expands the points column
     * into bullet rows. That column is a JSON array of objects, each with is_visible and text.
     */
    private void setupType1Banner(View view, Cursor _cursor) {
        Log.e(TAG, "TYPE 1");
        TextView tvSubtitle = (TextView) view.findViewById(R.id.tvTopButton);
        LinearLayout llBulletContainer = (LinearLayout) view.findViewById(R.id.llBulletContainer);

        String subtitle = _cursor.getString(_cursor.getColumnIndexOrThrow("subtitle"));
        tvSubtitle.setText(subtitle);

        TextView textView = ((TextView) view.findViewById(R.id.tvButtonRight));
        textView.setText(_cursor.getString(_cursor.getColumnIndex("button_text")));

        view.findViewById(R.id.tvButtonMiddle).setVisibility(View.GONE);

        String bulletsJson = _cursor.getString(_cursor.getColumnIndexOrThrow("points"));
        try {
            JSONArray bullets = new JSONArray(bulletsJson);
            for (int i = 0; i < bullets.length(); i++) {
                // Inflating with attachToRoot false takes layout params from the container. Adding
                // at index i keeps the JSON order.
                View bulletView = LayoutInflater.from(this).inflate(R.layout.bullet_item, llBulletContainer, false);
                llBulletContainer.addView(bulletView, i);
                JSONObject bullet = bullets.getJSONObject(i);

                if(bullet.getInt("is_visible") == 1) {
                    TextView tvBullet = (TextView) bulletView.findViewById(R.id.tvBullet);
                    tvBullet.setText(bullet.getString("text"));
                    // The last bullet, when visible, loses its bottom padding so the list ends
                    // flush with the card.
                    if(i == bullets.length() - 1) {
                        tvBullet.setPadding(tvBullet.getPaddingLeft(), tvBullet.getPaddingTop(),
                                tvBullet.getPaddingRight(), 0);
                    }
                } else {
                    // A hidden bullet keeps its space with INVISIBLE so the rows stay aligned,
                    // except the last one, which is GONE because nothing follows it. For example,
                    // with three bullets where the second and third have is_visible 0, the second
                    // is INVISIBLE and the third is GONE.
                    if(i == bullets.length() - 1) {
                        bulletView.setVisibility(View.GONE);
                    } else {
                        bulletView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (JSONException e) {
            // Bad JSON, or an element missing is_visible or text, hides the whole bullet
            // container. Rows added before the failure stay inside it, hidden.
            e.printStackTrace();
            llBulletContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the middle button and hides the right button, the subtitle and the bullet
     * container.
     */
    private void setupType2Banner(View view, Cursor _cursor) {
        TextView textView = ((TextView) view.findViewById(R.id.tvButtonMiddle));
        textView.setText(_cursor.getString(_cursor.getColumnIndex("button_text")));
        view.findViewById(R.id.tvButtonRight).setVisibility(View.GONE);
        view.findViewById(R.id.tvTopButton).setVisibility(View.GONE);
        view.findViewById(R.id.llBulletContainer).setVisibility(View.GONE);
    }

    /**
     * Builds a celebrity card from the title, short_description, button_text and image columns.
     * Only the image is clickable; it opens PackageActivity with the category id and the
     * screen-name prefix "Celebrity: ".
     */
    private View getCelebView(Cursor _cursor, final long celebId) {
        View view = getLayoutInflater().inflate(R.layout.item_celebrity, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv);

        TextView textView = ((TextView) view.findViewById(R.id.button));
        textView.setText(_cursor.getString(_cursor.getColumnIndex("button_text")));

        TextView title = ((TextView) view.findViewById(R.id.title));
        title.setText(_cursor.getString(_cursor.getColumnIndex("title")));

        TextView shortDescription = ((TextView) view.findViewById(R.id.short_description));
        shortDescription.setText(_cursor.getString(_cursor.getColumnIndex("short_description")));

        getApp().getImageLoader()
                .displayImage(_cursor.getString(_cursor.getColumnIndex("image")), image);


        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PackageActivity.class);
                intent.putExtra("id", celebId);
                intent.putExtra("screen_name", "Celebrity: ");
                startActivity(intent);
            }
        });
        return view;
    }

    private void updateCategories() {
        // Each category is kept only if getCategoryApplications returns at least one row, so this
        // runs one extra query per category.
        Cursor cursor = AppDataBase
                .getInstance(this).getAllCategories();
        cursor.moveToFirst();

        // The parent is made visible before filtering. If every category turns out to have no
        // applications, it stays visible with an empty list.
        if(cursor.getCount() > 0) {
            llCategoriesParent.setVisibility(View.VISIBLE);
            ArrayList<CategoryClassificator> categories = new ArrayList<>();
            Cursor apps;
            while (!cursor.isAfterLast()) {
                CategoryClassificator cc = new CategoryClassificator(cursor);
                apps = AppDataBase.getInstance(this).getCategoryApplications(cc.getId());
                // Categories without applications are not shown
                if(apps.getCount() == 0) {
                    apps.close();
                    cursor.moveToNext();
                    continue;
                }
                apps.close();
                categories.add(cc);
                cursor.moveToNext();
            }

            cursor.close();

            // Collections.sort uses CategoryClassificator's natural ordering, which requires it to
            // be Comparable.
            Collections.sort(categories);
            mainCategoriesList.setContent(categories, CategoryActivity.class);

            mainCategoriesList.setVisibility(View.VISIBLE);
            mainCategoriesList.invalidate();
        } else {
            cursor.close();
            llCategoriesParent.setVisibility(View.GONE);
        }
        findViewById(R.id.svMainContent).invalidate();
    }

    /**
     * Unlike categories, every package row is shown, with no application-count filter, and the
     * list targets PackageActivity.
     */
    private void updatePackages() {
        Cursor cursor = AppDataBase
                .getInstance(this).getAllPackages();
        cursor.moveToFirst();

        if(cursor.getCount() > 0) {
            llPackagesParent.setVisibility(View.VISIBLE);
            ArrayList<CategoryClassificator> categories = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                categories.add(new CategoryClassificator(cursor));
                cursor.moveToNext();
            }

            cursor.close();
            packageList.setContent(categories, PackageActivity.class);
        } else {
            cursor.close();
            llPackagesParent.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the bottom strip. Its rows come from getSuggestions and must carry banner_id,
     * category_id and the banner or celebrity columns read in onLoadFinished.
     */
    public static class BannersCursorLoader extends AppCursorLoader {
        public BannersCursorLoader(Context _context) {
            super(_context);
        }

        @Override
        public Cursor loadInBackground() {
            return AppDataBase.getInstance(getContext()).getSuggestions();
        }
    }


    /**
     * Supplies the rows for the hero tile grid.
     */
    public static class FeaturedAppsCursorLoader extends AppCursorLoader {
        public FeaturedAppsCursorLoader(Context _context) {
            super(_context);
        }

        @Override
        public Cursor loadInBackground() {
            return AppDataBase.getInstance(getContext()).getFeaturedApplications();
        }
    }

    /**
     * Supplies the rows for the middle strip. Each row needs _id and is_middle_position in
     * addition to the banner columns.
     */
    public static class BannerMiddleCursorLoader extends AppCursorLoader {
        public BannerMiddleCursorLoader(Context _context) {
            super(_context);
        }

        @Override
        public Cursor loadInBackground() {
            return AppDataBase.getInstance(getContext()).getBannerMiddle();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem _item) {
        // The method returns true for every item, so unhandled ids are also reported as consumed.
        switch (_item.getItemId()) {
            case R.id.menu_main_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                // This must follow startActivity so the slide-from-bottom animation applies to
                // that transition.
                overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
                // The copy runs on the UI thread, after the settings activity has been launched.
                copyDatabase();
                break;
        }
        return true;
    }

    // Copies the app database into the app's private files folder
    private void copyDatabase() {
        try {
            // The name carries a yyyyMMdd stamp, so there is one backup per day and a second copy
            // on the same day overwrites the first.
            String name = "vimpelcom" + (new SimpleDateFormat("yyyyMMdd")).format(new Date()) + ".db";
            File _backupDB = new File(getFilesDir(), name);
            File _currentDB = getDatabasePath(AppDataBase.DATABASE_NAME);

            // getDatabasePath only builds the path; exists() tells whether the database has been
            // created yet.
            if (_currentDB.exists()) {
                FileInputStream
                        _fis = new FileInputStream(_currentDB);
                FileOutputStream _fos = new FileOutputStream(_backupDB);
                _fos.getChannel().transferFrom(_fis.getChannel(), 0, _fis.getChannel().size());
                _fis.getChannel().transferTo(0, _fis.getChannel().size(), _fos.getChannel());

                _fis.close();
                _fos.close();
                AppLog.d(TAG, "Database successfully copied to files folder");
            } else {
                AppLog.d(TAG, "Copying Database fail, database not found");
            }
        } catch (IOException e) {
            // An IOException is only logged, and the menu action still completes.
            AppLog.e(TAG, "Copying Database, fail, reason: " + e);
        }
    }
}
