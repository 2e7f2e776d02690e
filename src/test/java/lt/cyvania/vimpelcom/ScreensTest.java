/*
 * Opens each screen of the app over a catalogue synced before every test. It checks what each
 * screen shows, what each tap opens, the download button's three outcomes, the settings language
 * switch and relaunch, and the analytics hits. Detail screens are opened with an id extra, and a
 * tap is checked by the class and id extra of the next started activity. Lists filled by loaders,
 * and images that arrive after setup returns, are awaited with idleUntil before they are read.
 */
package lt.cyvania.vimpelcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import lt.cyvania.utils.AppPreferences;
import lt.cyvania.vimpelcom.classificators.CategoryClassificator;

/**
 * The screens over the stand-in's catalogue, synced as LoaderActivity syncs it.
 */
public class ScreensTest extends AppTestBase {

    @Before
    public void syncCatalogue() throws Exception {
        // JUnit runs AppTestBase's reset before this subclass method, so each test syncs into a
        // fresh database.
        sync();
    }

    private static <T extends Activity> T open(Class<T> type, long id) {
        // Every detail screen reads the item to show from a long extra named id.
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtra("id", id)).setup().get();
    }

    private static void assertOpens(Activity from, Class<?> type, long id) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // A missing id extra reads as -1, which no catalogue id matches, so the check fails.
        assertEquals(id, intent.getLongExtra("id", -1));
    }

    /**
     * The list's rows once its loaders have filled it.
     */
    private static RecyclerView rows(Activity activity, int count) throws InterruptedException {
        // Category and package screens both list their rows in the rvPackage RecyclerView.
        RecyclerView list = activity.findViewById(R.id.rvPackage);
        // The count is of laid-out child views, so banner and header rows count along with
        // application rows.
        idleUntil(() -> list.getChildCount() == count);
        return list;
    }

    private static boolean hasHit(String screen, String action) {
        // A hit matches on its screen name, and also on its action unless action is null.
        for (Map<String, String> hit : App.tracker.getHits()) {
            if (screen.equals(hit.get(HitBuilders.SCREEN)) && (action == null || action.equals(hit.get(HitBuilders.ACTION)))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainShowsFeaturedCategoriesPackagesAndBannersThatOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager hero = main.findViewById(R.id.HeroBannerContent);
        ViewGroup bottom = main.findViewById(R.id.llBottomBanners);
        // The hero pager and the bottom banners fill after setup; both must reach two views before
        // anything is read.
        idleUntil(() -> hero.getChildCount() == 2 && bottom.getChildCount() == 2);

        assertEquals(2, hero.getAdapter().getCount());
        // With two hero pages the page indicator is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.PageIndicator).getVisibility());
        assertEquals("Chat App", text(hero.getChildAt(0), R.id.tvTitle));
        assertEquals("Communication", text(hero.getChildAt(0), R.id.tvAdditional));
        ViewGroup categories = main.findViewById(R.id.MainCategoriesList);
        assertEquals(2, categories.getChildCount());
        assertEquals("Entertainment", text(categories.getChildAt(0), R.id.tvCategoryTitle));
        assertEquals("Communication", text(categories.getChildAt(1), R.id.tvCategoryTitle));
        ViewGroup packages = main.findViewById(R.id.packageList);
        assertEquals("Starter pack", text(packages.getChildAt(0), R.id.tvTitle));
        // The package image comes after its row appears, so the check waits for a drawable.
        idleUntil(() -> ((ImageView) packages.getChildAt(0).findViewById(R.id.ivPackage)).getDrawable() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMainBannersParent).getVisibility());
        assertEquals("Abroad as at home", text(main.findViewById(R.id.llMainBanners), R.id.tvTopButton));
        assertEquals("Connect", text(bottom.getChildAt(0), R.id.tvButtonRight));
        assertEquals("Aida's picks", text(bottom.getChildAt(1), R.id.title));

        // Each tap opens the matching screen with the item's id: the hero page opens application
        // 1, the first category 11 and the package 20. The middle banner opens landing 3, and the
        // bottom banners open landing 1 and package 30.
        hero.getChildAt(0).performClick();
        assertOpens(main, ApplicationActivity.class, 1);
        categories.getChildAt(0).performClick();
        assertOpens(main, CategoryActivity.class, 11);
        packages.getChildAt(0).performClick();
        assertOpens(main, PackageActivity.class, 20);
        main.findViewById(R.id.llMainBannersParent).performClick();
        assertOpens(main, LandingActivity.class, 3);
        bottom.getChildAt(0).performClick();
        assertOpens(main, LandingActivity.class, 1);
        // The second bottom banner is tapped on its iv image view.
        bottom.getChildAt(1).findViewById(R.id.iv).performClick();
        assertOpens(main, PackageActivity.class, 30);
    }

    @Test
    public void newContentReplacesTheMainCategoriesAndHeroPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager hero = main.findViewById(R.id.HeroBannerContent);
        idleUntil(() -> hero.getChildCount() == 2);

        // Builds a one-item list from the first stored category and passes it straight to the
        // view, which then shows exactly one child.
        Cursor cursor = db().getAllCategories();
        cursor.moveToFirst();
        ArrayList<CategoryClassificator> one = new ArrayList<>();
        one.add(new CategoryClassificator(cursor));
        cursor.close();
        main.mainCategoriesList.setContent(one, CategoryActivity.class);
        assertEquals(1, main.mainCategoriesList.getChildCount());

        // A one-row cursor with the columns the hero view reads replaces the hero pages. The pager
        // drops from two pages to one, and its tap opens application 3.
        MatrixCursor featured = new MatrixCursor(new String[] {"background", "title", "category_title", "id"});
        featured.addRow(new Object[] {"", "Maps Pro", "Travel", 3});
        featured.moveToFirst();
        main.vGridHeroBannerView.setCursor(featured);
        idleUntil(() -> hero.getChildCount() == 1);
        assertEquals("Maps Pro", text(hero.getChildAt(0), R.id.tvTitle));
        hero.getChildAt(0).performClick();
        assertOpens(main, ApplicationActivity.class, 3);
    }

    @Test
    public void categoryShowsItsBannersAndApplicationsByWeightThatOpenTheirScreens() throws Exception {
        CategoryActivity category = open(CategoryActivity.class, 10);
        // Category 10 lists three rows in weight order: application weight 1, then the banner with
        // banner_weight 2, then application weight 3.
        RecyclerView list = rows(category, 3);

        assertEquals("Communication", text(category, R.id.toolbar_title));
        assertEquals("Chat App", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.llBannerContainer).getVisibility());
        assertEquals("Listen", text(list.getChildAt(1), R.id.tvButtonMiddle));
        assertEquals("Maps Pro", text(list.getChildAt(2), R.id.tvTitle));

        // Application rows answer taps on llContainer, and banner rows on llBannerContainer.
        list.getChildAt(0).findViewById(R.id.llContainer).performClick();
        assertOpens(category, ApplicationActivity.class, 1);
        list.getChildAt(1).findViewById(R.id.llBannerContainer).performClick();
        assertOpens(category, LandingActivity.class, 2);
    }

    @Test
    public void packageShowsItsHeaderImagesDescriptionAndApplications() throws Exception {
        // The controller is kept so that the activity can be recreated, as on a configuration
        // change.
        ActivityController<PackageActivity> controller = Robolectric.buildActivity(PackageActivity.class,
                new Intent(app(), PackageActivity.class).putExtra("id", 20L)).setup();
        rows(controller.get(), 3);
        // A turned screen lists the applications again from the retained loader's cursor.
        PackageActivity pack = controller.recreate().get();
        RecyclerView list = rows(pack, 3);

        assertEquals("Starter pack", text(list.getChildAt(0), R.id.tvPackageTitle));
        assertEquals("Everything for a new phone.", text(list.getChildAt(0), R.id.tvPackageDescription));
        // The first row is the package header, with its application container hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.llContainer).getVisibility());
        assertEquals("Chat App", text(list.getChildAt(1), R.id.tvTitle));
        assertEquals("Music Box", text(list.getChildAt(2), R.id.tvTitle));
        // The feature graphic and the center image load apart from the list, so both are awaited.
        idleUntil(() -> pack.ivFeatureGraphic.getDrawable() != null && pack.ivCenterImg.getDrawable() != null);
    }

    @Test
    public void applicationShowsItsDetailsImagesAndScreenshots() throws Exception {
        ApplicationActivity application = open(ApplicationActivity.class, 1);

        assertEquals("Chat App", application.tvTitle.getText().toString());
        assertEquals("Chat Co", application.tvDeveloper.getText().toString());
        assertEquals("Talk to your friends. Free on the network.", application.tvApplicationDescription.getText().toString());
        // Application 1 has a feature graphic, so its view is visible; application 3's view is
        // gone, as the last line checks.
        assertEquals(View.VISIBLE, application.ivFeatureGraphic.getVisibility());
        // The wait covers application 1's two screenshots as well as its icon and feature graphic,
        // which all arrive after setup.
        idleUntil(() -> application.llScreenshotsContainer.getChildCount() == 2
                && application.ivIcon.getDrawable() != null && application.ivFeatureGraphic.getDrawable() != null);
        assertEquals(View.VISIBLE, application.llScreenshotsParent.getVisibility());

        assertEquals(View.GONE, open(ApplicationActivity.class, 3).ivFeatureGraphic.getVisibility());
    }

    @Test
    public void downloadButtonToastsInstalledOpensTheMarketOrDownloadsTheApk() throws Exception {
        // Registering com.example.maps as installed makes the Maps Pro row's download button show
        // the already-installed toast.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.maps";
        shadowOf(app().getPackageManager()).installPackage(installed);
        CategoryActivity category = open(CategoryActivity.class, 10);
        rows(category, 3).getChildAt(2).findViewById(R.id.ivDownload).performClick();
        assertEquals(app().getString(R.string.error_application_already_installed), ShadowToast.getTextOfLatestToast());

        PackageActivity pack = open(PackageActivity.class, 20);
        rows(pack, 3).getChildAt(1).findViewById(R.id.ivDownload).performClick();
        Intent market = shadowOf(pack).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.chat", market.getDataString());

        // Application 2's tap instead enqueues a single DownloadManager request for its APK under
        // the service's /files path, titled with the application's name.
        ApplicationActivity application = open(ApplicationActivity.class, 2);
        application.ivDownload.performClick();
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(WEB_SERVICE.getBaseUrl() + "/files/music-box.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("Music Box", shadowOf(shadowOf(downloads).getRequest(0)).getTitle());
    }

    @Test
    public void landingShowsTheBannerAndItsCallToActionOpensTheUrl() throws Exception {
        LandingActivity landing = open(LandingActivity.class, 1);
        // The landing screen fills its title after setup, so the wait is for a non-empty title.
        idleUntil(() -> text(landing, R.id.tvTitle).length() > 0);

        assertEquals("Unlimited internet", text(landing, R.id.tvTitle));
        assertEquals("Surf as much as you like.", text(landing, R.id.tvDescription));
        idleUntil(() -> ((ImageView) landing.findViewById(R.id.ivFeatureGraphic)).getDrawable() != null);
        landing.findViewById(R.id.tvCtaButton).performClick();
        // The CTA opens the banner's URL; banner 2 has no URL, so its CTA button is gone.
        assertEquals("https://example.com/internet", shadowOf(landing).getNextStartedActivity().getDataString());

        LandingActivity noUrl = open(LandingActivity.class, 2);
        idleUntil(() -> text(noUrl, R.id.tvTitle).length() > 0);
        assertEquals(View.GONE, noUrl.findViewById(R.id.tvCtaButton).getVisibility());
    }

    @Test
    public void settingsListsTheLanguagesAndAChoiceRelaunchesTheAppInIt() throws Exception {
        new AppPreferences(app()).saveIsAppFirstLaunch(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_main_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening settings also writes a copy of the database into the files dir, named vimpelcom
        // plus today's date in yyyyMMdd plus .db; only a non-empty file is required.
        String copy = "vimpelcom" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".db";
        assertTrue(new File(app().getFilesDir(), copy).length() > 0);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup languages = settings.llLanguagesContainer;
        assertEquals(3, languages.getChildCount());
        // The right-hand compound drawable marks the current language: none on Kyrgyz, one on
        // English under the US default locale.
        assertNull(((TextView) languages.getChildAt(0).findViewById(R.id.tv)).getCompoundDrawables()[2]);
        assertNotNull(((TextView) languages.getChildAt(1).findViewById(R.id.tv)).getCompoundDrawables()[2]);
        assertEquals("English", text(languages.getChildAt(1), R.id.tv));

        // Tapping Russian stores ru, switches the default locale, finishes settings and starts
        // LoaderActivity.
        languages.getChildAt(2).performClick();
        assertEquals("ru", db().getConfigLanguage());
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertTrue(settings.isFinishing());
        Intent relaunch = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoaderActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunched screen opens in the chosen language, with no restart of its own.
        Activity loader = Robolectric.buildActivity(LoaderActivity.class, relaunch).setup().get();
        assertFalse(loader.isFinishing());
        assertEquals("Добро пожаловать!", text(loader, R.id.tvWelcomeProgress));

        // Settings closes both from its close menu item and from the back key.
        SettingsActivity closed = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(closed).clickMenuItem(R.id.menu_settings_close);
        assertTrue(closed.isFinishing());
        SettingsActivity back = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void screenViewsAndButtonEventsReachTheTracker() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        open(CategoryActivity.class, 10);
        // The screen_name extra prefixes the package's title in the tracked screen name, which
        // gives Celebrity: Aida's picks for package 30.
        Robolectric.buildActivity(PackageActivity.class, new Intent(app(), PackageActivity.class)
                .putExtra("id", 30L).putExtra("screen_name", "Celebrity: ")).setup();
        open(ApplicationActivity.class, 2).ivDownload.performClick();
        LandingActivity landing = open(LandingActivity.class, 1);
        idleUntil(() -> text(landing, R.id.tvTitle).length() > 0);
        landing.findViewById(R.id.tvCtaButton).performClick();

        // Each screen reports a view under its own prefix and title; the main screen's name
        // includes the language, and the taps add their actions to their screens' hits.
        assertTrue(hasHit("Main english", null));
        assertTrue(hasHit("Category: Communication", null));
        assertTrue(hasHit("Celebrity: Aida's picks", null));
        assertTrue(hasHit("App: Music Box", "Download button tap"));
        assertTrue(hasHit("Banner: Unlimited internet", "CTA button tap"));
    }
}
