/*
 * Keeps one boolean flag in a private SharedPreferences file, read with a default and written back
 * through an editor.
 */
package lt.cyvania.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences. The first launch lasts until saveIsAppFirstLaunch(false) is called.
 */
public class AppPreferences {

    protected static final String PREFERENCES = "app_preferences";
    protected static final String IS_APP_FIRST_LAUNCH = "is_app_first_launch";

    protected SharedPreferences mPreferences;

    public AppPreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean getIsAppFirstLaunch() {
        // The default of true makes a fresh install with no stored key count as a first launch.
        return mPreferences.getBoolean(IS_APP_FIRST_LAUNCH, true);
    }

    public void saveIsAppFirstLaunch(boolean isFirstLaunch) {
        // apply() writes to disk in the background, but the new value is at once visible to
        // getIsAppFirstLaunch on this same preferences object.
        mPreferences.edit().putBoolean(IS_APP_FIRST_LAUNCH, isFirstLaunch).apply();
    }
}
