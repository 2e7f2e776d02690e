package lt.cyvania.vimpelcom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import webservice.WebService;

/**
 * What the tests share: one web service stand-in for the JVM, serving CATALOGUE, a copy of the
 * shipped catalogue made anew before each test (a test may delete it to make the service fail), and
 * app state reset before each test,
 * since Robolectric keeps loaded classes, and so the app's singletons, from test to test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final Path SHIPPED_CATALOGUE = new File(WebService.DEFAULT_CATALOGUE, "default.json").toPath();
    static Path CATALOGUE;
    static final WebService WEB_SERVICE = startWebService();

    private static WebService startWebService() {
        try {
            Path folder = Files.createTempDirectory("catalogue");
            Files.createSymbolicLink(folder.resolve("images"), SHIPPED_CATALOGUE.resolveSibling("images").toAbsolutePath());
            CATALOGUE = folder.resolve("default.json");
            WebService webService = new WebService(folder.toFile());
            System.setProperty("api.url", webService.start());
            return webService;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void resetApp() throws IOException {
        if (AppDataBase.sInstance != null) {
            AppDataBase.sInstance.close();
        }
        AppDataBase.sInstance = null;
        AppWebService.sInstance = null;
        ParentActivity.language = "";
        ParentActivity.locale = null;
        Locale.setDefault(Locale.US);
        Files.copy(SHIPPED_CATALOGUE, CATALOGUE, StandardCopyOption.REPLACE_EXISTING);
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    static AppDataBase db() {
        return AppDataBase.getInstance(app());
    }

    /**
     * Downloads and stores the stand-in's catalogue as LoaderActivity's DataLoadTask does.
     */
    static void sync() throws Exception {
        ContentValues operator = new ContentValues();
        operator.put("mcc", 246);
        operator.put("mnc", 1);
        db().getConfig();
        db().updateConfig(operator);
        db().setCoreData(AppWebService.getInstance(app()).getCoreData(0, 0, 246, 1));
    }

    /**
     * The shipped catalogue as the service answers it, with a timestamp.
     */
    static JSONObject catalogue() throws Exception {
        String text = new String(Files.readAllBytes(SHIPPED_CATALOGUE), "UTF-8");
        return new JSONObject(text).put("timestamp", 1000);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper, while background threads (tasks, loaders, downloads) do their work,
     * until the condition holds; fails after about ten seconds.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
