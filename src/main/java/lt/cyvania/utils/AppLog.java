package lt.cyvania.utils;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

/**
 * The app's logging: debug lines, the current row of a cursor, and errors with their stack trace.
 */
public class AppLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Logs the cursor's current row, column by column.
     */
    public static void d(String tag, Cursor cursor) {
        Log.d(tag, DatabaseUtils.dumpCurrentRowToString(cursor));
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
