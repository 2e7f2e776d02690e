/*
 * Base fragment that gives subclasses the host activity, the database and web service objects for
 * it, a package-installed check and a setupView hook that fills an inflated view.
 */
package lt.cyvania.vimpelcom.MainActivityHelper;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import lt.cyvania.vimpelcom.AppDataBase;
import lt.cyvania.vimpelcom.AppWebService;

public abstract class AppFragment extends Fragment {
    protected static final String TAG = AppFragment.class.getSimpleName();

    /**
     * Returns the host activity; getActivity gives null while the fragment is detached, so the
     * helpers below only work while it is attached.
     */
    public FragmentActivity getContext()
    {
        return getActivity();
    }

    protected AppDataBase getDataBase()
    {
        return AppDataBase.getInstance( this.getContext());
    }

    protected AppWebService getWebService()
    {
        return AppWebService.getInstance(this.getContext());
    }

    protected boolean isApplicationInstalled(String uri) {
        boolean app_installed = false;
        try {
            PackageManager pm = getContext().getPackageManager();
            // Throws NameNotFoundException when no package has this name, and the catch turns that
            // into false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    protected abstract View setupView(View view);
}
