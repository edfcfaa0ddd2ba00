// Stand-in for ML Kit's cleaner phantom reference (compile-only: nothing in the app starts it)
package app.mlkit;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class CleanupReference extends PhantomReference {
    public final Set references;
    public final CleanupAction action;

    public CleanupReference(Object referent, ReferenceQueue queue, Set references, CleanupAction action) {
        super(referent, queue);
        this.references = references;
        this.action = action;
    }
}
