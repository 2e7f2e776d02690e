/*
 * Reports whether a package with the given name is installed: asking the PackageManager for its
 * info either succeeds or throws NameNotFoundException, which becomes false.
 */
package lt.cyvania.vimpelcom.ApplicationHelper;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationHelper {
    public static boolean isApplicationInstalled(Context context, String uri) {
        boolean app_installed = false;
        try {
            PackageManager pm = context.getPackageManager();
            // The returned info is discarded; only whether this call throws decides the result.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
