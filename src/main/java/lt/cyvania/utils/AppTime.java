/*
 * Formats how long ago a timestamp was: an English locale uses Android's DateUtils, any other gets
 * a Lithuanian "prieš N unit" string built from elapsed whole seconds.
 */
package lt.cyvania.utils;

import android.content.Context;
import android.text.format.DateUtils;

public class AppTime {

    protected static final String TAG = AppTime.class.getSimpleName();

    public static CharSequence getRelativeTimeSpanString (Context c, long timeInMillis) {
        CharSequence relativeString = "";
        if (c.getResources().getConfiguration().locale.getLanguage() == "en") {
            relativeString =  DateUtils.getRelativeTimeSpanString(c, timeInMillis);
        } else {
            // The time since timeInMillis, in whole seconds. A time in the future matches no bucket
            // and returns "".
            long time = ((System.currentTimeMillis() - timeInMillis) / 1000);
            if (time >= 0) {
                if (time < 60 * 60) {
                    // Integer division truncates before Math.round sees the value, so 119 seconds
                    // gives "prieš 1 min." and 3599 seconds gives "prieš 59 min.".
                    int minutesCount = Math.round(time / 60);
                    relativeString = "prieš " + minutesCount + " min.";
                } else if (time < 60 * 60 * 24) {
                    int hoursCount = Math.round(time / (60 * 60));
                    relativeString = "prieš " + hoursCount + " val.";
                } else if (time < 60 * 60 * 24 * 31) {
                    int daysCount = Math.round(time / (60 * 60 * 24));
                    relativeString = "prieš " + daysCount + " d.";
                } else {
                    // Months are counted as 31-day blocks, so 40 days gives "prieš 1 mėn." while
                    // 30 days is still reported as "prieš 30 d.".
                    int monthCount = Math.round(time / (60 * 60 * 24 * 31));
                    relativeString = "prieš " + monthCount + " mėn.";
                }
            }
        }
        return relativeString;
    }
}
