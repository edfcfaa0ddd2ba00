// Stand-in for Play services' dynamite module version lookup (compile-only: nothing in the app starts it)
package dynamite;

import android.content.Context;

public interface VersionSource {
    int getRemoteVersion(Context context, String moduleId, boolean update);

    int getLocalVersion(Context context, String moduleId);
}
