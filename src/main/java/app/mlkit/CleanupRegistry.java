package app.mlkit;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Queue and reference set shared with the cleaner thread started in MlKitBridge.create. The set is
 * synchronized because both threads use it.
 */
public final class CleanupRegistry {
    public final ReferenceQueue referenceQueue = new ReferenceQueue();
    public final Set registry = Collections.synchronizedSet(new HashSet());
}
