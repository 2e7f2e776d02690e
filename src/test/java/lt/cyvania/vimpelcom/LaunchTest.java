/*
 * Drives LoaderActivity under Robolectric through several launch paths. It covers the first launch
 * (welcome screen, language spinner, Done), later launches that skip the welcome screen, the
 * no-internet and unexpected-error screens, and a change of operator. It also checks the FAQ
 * storage calls. Network loss comes from clearing the shadow ConnectivityManager's active network,
 * and goOnline puts the saved network back after every test. A service failure comes from deleting
 * the catalogue file that AppTestBase copies before each test.
 */
package lt.cyvania.vimpelcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;

import lt.cyvania.utils.AppPreferences;

/**
 * The launch flow through LoaderActivity, and the FAQ calls.
 */
public class LaunchTest extends AppTestBase {

    /**
     * Holds the active network saved by goOffline. It stays null when a test never goes offline,
     * so goOnline then does nothing.
     */
    private NetworkInfo network;

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void goOffline() {
        network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    @After
    public void goOnline() {
        if (network != null) {
            shadowOf(connectivity()).setActiveNetworkInfo(network);
        }
    }

    private static LoaderActivity launch() {
        // setup() takes the activity through create, start and resume, so its launch logic has
        // begun by the time this returns.
        return Robolectric.buildActivity(LoaderActivity.class).setup().get();
    }

    private static void assertOpensMain(LoaderActivity loader) throws InterruptedException {
        // The wait ends once the loader is finishing; the activity it started last must then be
        // MainActivity.
        idleUntil(loader::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
    }

    private static void laterLaunch() throws Exception {
        // Stores a synced catalogue and clears the first-launch flag, so the next launch behaves
        // as a returning user's.
        sync();
        new AppPreferences(app()).saveIsAppFirstLaunch(false);
    }

    @Test
    public void firstLaunchShowsTheWelcomeScreenAndRelabelsItInTheChosenLanguage() throws Exception {
        LoaderActivity loader = launch();

        assertEquals(View.VISIBLE, loader.findViewById(R.id.rlFirstLaunch).getVisibility());
        assertEquals("Welcome!", text(loader, R.id.tvWelcome));
        Spinner languages = loader.findViewById(R.id.sLanguages);
        // Three languages appear in a fixed order, Kyrgyz, English, Russian, each under its own
        // name.
        assertEquals(3, languages.getCount());
        assertEquals("Кыргызча", languages.getItemAtPosition(0).toString());
        assertEquals("English", languages.getItemAtPosition(1).toString());
        assertEquals("Русский", languages.getItemAtPosition(2).toString());

        // Picking Russian relabels the screen in place; the wait polls until the Done button's
        // text has changed.
        languages.setSelection(2);
        idleUntil(() -> text(loader, R.id.btnDone).equals("Готово"));
        assertEquals("Добро пожаловать!", text(loader, R.id.tvWelcome));
        assertEquals("Выберите язык", text(loader, R.id.tvSelectLanguage));
    }

    @Test
    public void doneStoresTheLanguageDownloadsTheCatalogueAndOpensMainInThatLanguage() throws Exception {
        LoaderActivity loader = launch();
        ((Spinner) loader.findViewById(R.id.sLanguages)).setSelection(2);
        // Idles the main looper so that the selection is handled before Done is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        loader.findViewById(R.id.btnDone).performClick();

        idleUntil(loader::isFinishing);
        // After Done, the chosen language is stored and the catalogue is synced. MainActivity then
        // opens in Russian, and the first-launch flag is cleared.
        assertEquals("ru", db().getConfigLanguage());
        assertEquals("Chat App", db().getApplication(1).getTitle());
        Intent main = shadowOf(loader).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("Русский", activity.getString(R.string.language_current));
        assertFalse(new AppPreferences(app()).getIsAppFirstLaunch());
    }

    @Test
    public void withoutNetworkTheFirstSyncShowsAnErrorAndRunsWhenTheNetworkReturns() throws Exception {
        // With no active network, Done shows the no-internet error instead of syncing.
        goOffline();
        LoaderActivity loader = launch();
        loader.findViewById(R.id.btnDone).performClick();

        idleUntil(() -> loader.findViewById(R.id.rlError).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.error_no_internet), text(loader, R.id.tvErrorMsg));

        goOnline();
        // Restoring the network and broadcasting CONNECTIVITY_ACTION is enough for the waiting
        // loader to run the sync and open MainActivity.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertOpensMain(loader);
        assertNotNull(db().getApplication(1));
    }

    @Test
    public void aServiceFailureWithNothingStoredShowsTheUnexpectedError() throws Exception {
        // With the catalogue file gone the service fails. Since nothing is stored yet, the loader
        // stays open on the unexpected-error message.
        Files.delete(CATALOGUE);
        LoaderActivity loader = launch();
        loader.findViewById(R.id.btnDone).performClick();

        idleUntil(() -> loader.findViewById(R.id.rlError).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.error_unexpected_error), text(loader, R.id.tvErrorMsg));
        assertFalse(loader.isFinishing());
    }

    @Test
    public void aLaterLaunchSkipsTheWelcomeScreenAndSyncsAgain() throws Exception {
        laterLaunch();
        // The sleep of over a second lets a new sync's timestamp come out larger than the stored
        // one, so the final check shows that the later launch synced again.
        long before = db().getConfig().getTimestamp();
        Thread.sleep(1100);
        LoaderActivity loader = launch();

        assertEquals(View.GONE, loader.findViewById(R.id.rlFirstLaunch).getVisibility());
        assertOpensMain(loader);
        assertTrue(db().getConfig().getTimestamp() > before);
    }

    @Test
    public void aLaterLaunchOfflineWithAStoredCatalogueGoesStraightToMain() throws Exception {
        laterLaunch();
        // Offline and with the catalogue gone, a later launch still opens MainActivity on the
        // content it already stored.
        goOffline();
        Files.delete(CATALOGUE);

        assertOpensMain(launch());
        assertNotNull(db().getApplication(1));
    }

    @Test
    public void anotherStoredOperatorWipesTheContentBeforeTheDownload() throws Exception {
        laterLaunch();
        // The stored mcc 250 differs from the 246 that the download uses. The stored content is
        // wiped before the download, so application 1 is gone even though the download fails,
        // while the config now holds mcc 246 and mnc 1.
        ContentValues operator = new ContentValues();
        operator.put("mcc", 250);
        db().updateConfig(operator);
        Files.delete(CATALOGUE);

        LoaderActivity loader = launch();
        idleUntil(() -> loader.findViewById(R.id.rlError).getVisibility() == View.VISIBLE);
        assertNull(db().getApplication(1));
        assertEquals(246, db().getConfig().getMcc());
        assertEquals(1, db().getConfig().getMnc());
    }

    @Test
    public void theFaqIsDownloadedStoredAndReadBack() throws Exception {
        // The FAQ is fetched from the service and stored: two entries, the first with its
        // multi-line answer kept intact.
        db().setFaq(AppWebService.getInstance(app()).getFaq(0, 0));

        Cursor faq = db().getFaq();
        assertEquals(2, faq.getCount());
        faq.moveToFirst();
        assertEquals("How do I install an application?", faq.getString(faq.getColumnIndex("question")));
        assertEquals("Tap the download button.\nThe store opens.", faq.getString(faq.getColumnIndex("answer")));
        faq.close();

        // Storing an empty faq array clears the earlier entries.
        db().setFaq(new JSONObject("{faq: []}"));
        assertEquals(0, db().getFaq().getCount());
    }
}
