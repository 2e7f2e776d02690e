package lt.cyvania.vimpelcom;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

/**
 * Base view that gives subclasses access to the shared database and web service singletons.
 */
public abstract class AppView extends RelativeLayout {
    /** Errors, warnings a tag */
    protected static final String TAG = AppView.class.getSimpleName();

    public AppView(Context context) {
        super(context);
    }

    /**
     * Goes through the view's Context. From a non-Activity context the intent needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    protected void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }

    protected AppDataBase getDataBase() {
        return AppDataBase.getInstance(getContext());
    }

    protected AppWebService getWebService() {
        return AppWebService.getInstance(getContext());
    }

    /**
     * Called when the view is chosen; userAction tells a user's choice from one made in code.
     */
    public abstract void onSelect(boolean userAction);

    /**
     * Shows the view's data again.
     */
    public abstract void refresh();
}
