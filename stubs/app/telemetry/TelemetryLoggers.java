// Stand-in for ML Kit's logger lookup by library name.
package app.telemetry;

import app.textscan.EventLogger;
import app.util.LazyCache;

public final class TelemetryLoggers {
    public static final LazyCache byName = new LazyCache(1);

    public static EventLogger forName(String name) {
        return (EventLogger) byName.get(name);
    }
}
