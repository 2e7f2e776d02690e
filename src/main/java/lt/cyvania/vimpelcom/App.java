/*
 * Application class that configures Google Analytics at startup and publishes the instance and a
 * tracker in static fields, builds the language list from the build configuration, and lazily
 * creates one shared image loader.
 */
package lt.cyvania.vimpelcom;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import lt.cyvania.utils.AppImageLoader;
import lt.cyvania.vimpelcom.classificators.LanguageClassificator;

public class App extends Application {

    /**
     * Both statics stay null until onCreate has run.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    AppImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
        // Locally queued hits are dispatched every 10 seconds.
        analytics.setLocalDispatchPeriod(10);

        tracker = analytics.newTracker(BuildConfig.GOOGLE_ANALYTICS);
        tracker.setAppName("Vimpelcom");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
    }

    /**
     * gaunam palaikomas kalbas
     */
    public final List<LanguageClassificator> getSupportedLanguages() {
        List<LanguageClassificator> languages = new ArrayList<>();
        String supportedLanguagesString = BuildConfig.SUPPORTED_LANGUAGES;
        Log.e("TAG", supportedLanguagesString);
        // Tokens are split on single spaces and keep their order; for example "native en" yields
        // the native entry with its resource-defined abbreviation, then English with "en".
        String[] supportedLanguages = supportedLanguagesString.split(" ");
        for (int i = 0; i < supportedLanguages.length; i++) {
            String current = supportedLanguages[i];
            // A token other than native, en or ru still adds an entry, with title -1 and an empty
            // abbreviation.
            int title = -1;
            String abv = "";
            if (current.equalsIgnoreCase("native")) {
                title = R.string.language_native;
                abv = getString(R.string.language_native_abv);
            } else if (current.equalsIgnoreCase("en")) {
                title = R.string.language_english;
                abv = "en";
            } else if (current.equalsIgnoreCase("ru")) {
                title = R.string.language_russian;
                abv = "ru";
            }
            LanguageClassificator l = new LanguageClassificator(title, abv);
            languages.add(l);
        }
        return languages;
    }

    public AppImageLoader getImageLoader() {
        // Created on the first request with the application context and reused after that.
        if (imageLoader == null) {
            imageLoader = new AppImageLoader(getApplicationContext());
        }
        return imageLoader;
    }

}
