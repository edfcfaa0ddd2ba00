package app.mlkit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import support.TagLogger;

public abstract class CommonUtils {
    public static final TagLogger logger = new TagLogger("CommonUtils");

    /**
     * Returns the version code as text, or an empty string when the package cannot be found.
     */
    public static String getAppVersionCode(Context context) {
        String versionCode;
        try {
            versionCode = String.valueOf((context.getPackageManager().getPackageInfo(context.getPackageName(), 0)).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            String s = "Exception thrown when trying to get app version ".concat(e.toString());
            // The message is logged only when the error level is enabled for the logger's tag.
            if (Log.isLoggable((String) logger.tag, Log.ERROR)) {
                String prefix = (String) logger.prefix;
                s = prefix != null ? prefix.concat(s) : s;
                Log.e("CommonUtils", s);
            }
            versionCode = "";
        }
        return versionCode;
    }
}
