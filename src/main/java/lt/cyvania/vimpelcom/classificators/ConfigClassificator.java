/*
 * Reads one configuration row of a timestamp, mcc and mnc integers, a push flag and a language
 * string, and exposes them through getters only.
 */
package lt.cyvania.vimpelcom.classificators;

import android.database.Cursor;

import lt.cyvania.utils.AppCursor;

public class ConfigClassificator {

    /**
     * The tag uses AppClassificator's name, so log lines tagged with it read as the base class.
     */
    protected static final String TAG = AppClassificator.class.getSimpleName();

    protected long mTimestamp;
    protected int mMcc;
    protected int mMnc;
    protected boolean mPushEnabled;
    protected String mLanguage;

    public ConfigClassificator(Cursor cursor) {

        mTimestamp      = AppCursor.getLong(cursor, "timestamp");
        mMcc            = AppCursor.getInt(cursor, "mcc");
        mMnc            = AppCursor.getInt(cursor, "mnc");
        // Only the stored value 1 enables push; 0 or any other number reads as disabled.
        mPushEnabled    = AppCursor.getInt(cursor, "push_enabled") == 1;
        mLanguage       = AppCursor.getString(cursor, "language");
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public int getMcc() {
        return mMcc;
    }

    public int getMnc() {
        return mMnc;
    }

    public boolean isPushEnabled() {
        return mPushEnabled;
    }

    public String getLanguage() {
        return mLanguage;
    }
}
