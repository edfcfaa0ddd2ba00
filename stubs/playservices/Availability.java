// Stand-in for Google Play services' availability check (GoogleApiAvailability).
package playservices;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Availability {
    public static final Availability shared = new Availability();

    /** 0 when Play services are installed at minVersion or newer; 1 when missing, 2 when too old. */
    public int check(Context context, int minVersion) {
        try {
            long version = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
            return version >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
