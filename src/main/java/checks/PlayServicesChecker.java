/*
 * Checks whether the Play services package exists through PackageManager and reports its enabled
 * flag. If the package is missing, the lookup throws and the method returns false.
 */
package checks;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PlayServicesChecker {

    /**
     * True when Google Play services is installed and enabled on the device.
     */
    public static boolean isAvailable(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
