/*
 * Base RelativeLayout for screen sections; subclasses start activities and reach the database and
 * web service objects through the view's own context.
 */
package lt.cyvania.vimpelcom.MainActivityHelper;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import lt.cyvania.vimpelcom.AppDataBase;
import lt.cyvania.vimpelcom.AppWebService;

public abstract class AppView extends RelativeLayout {
	protected static final String TAG = AppView.class.getSimpleName();

    public AppView(Context context) {
        super(context);
    }

    protected void startActivity(Intent intent)
    {
        // Starts the activity through whatever context this view was built with.
        this.getContext().startActivity(intent);
    }

    protected AppDataBase getDataBase()
    {
        return AppDataBase.getInstance(this.getContext());
    }

    protected AppWebService getWebService()
    {
        return AppWebService.getInstance(this.getContext());
    }
}
