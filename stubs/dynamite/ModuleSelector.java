// Stand-in for Play services' dynamite module selection policy (compile-only: nothing in the app starts it)
package dynamite;

import android.content.Context;

public interface ModuleSelector {
    SelectionOutcome select(Context context, String moduleId, VersionSource versions);
}
