package lt.cyvania.utils;

import android.content.Context;
import android.support.v4.content.CursorLoader;

/**
 * A cursor loader whose subclasses give the cursor in loadInBackground, from the app's database.
 */
public abstract class AppCursorLoader extends CursorLoader {

    public AppCursorLoader(Context context) {
        super(context);
    }
}
