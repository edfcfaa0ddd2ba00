// Stand-in for ML Kit's telemetry logger: what its events need; they go to the device log only.
package app.textscan;

import app.identity.IdentifierResolver;
import app.mlkit.MlHandler;

import java.util.HashMap;

import tasks.TaskHandle;

public final class EventLogger {
    public final String name;
    /** Each EventKind's last log time (elapsed realtime). */
    public final HashMap lastLogTimes = new HashMap();
    public final Object identifierSource;
    /** The identifier, looked up in the background; until then callers resolve it themselves. */
    public final TaskHandle identifierTask;

    public EventLogger(String name) {
        this.name = name;
        this.identifierSource = name;
        this.identifierTask = MlHandler.submitTask(() -> IdentifierResolver.INSTANCE.resolve(name));
    }
}
