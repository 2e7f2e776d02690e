/*
 * Base for records read from a database row: the cursor constructor fills the shared id, title and
 * info fields from the current row, while the empty constructor leaves them unset so subclasses
 * can assign them directly.
 */
package lt.cyvania.vimpelcom.classificators;

import android.database.Cursor;

import lt.cyvania.utils.AppCursor;

/**
 * Base classificator built from a database cursor row.
 */
public abstract class AppClassificator {

    protected static final String TAG = AppClassificator.class.getSimpleName();

    protected long mId;

    protected String mTitle;

    protected String mInfo;

    /**
     * The cursor must already sit on the row to read, and subclasses call this first and may then
     * overwrite these fields.
     */
    public AppClassificator(Cursor cursor) {

        mId = AppCursor.getLong(cursor, "id");
        mTitle = AppCursor.getString(cursor, "title");
        mInfo = AppCursor.getString(cursor, "info");
    }

    public AppClassificator() {

    }

    public long getId() {

        return mId;
    }

    public String getTitle() {

        return mTitle;
    }

    public String getInfo() {

        return mInfo;
    }
}
