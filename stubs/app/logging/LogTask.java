// Stand-in for ML Kit's event upload: the event is written to the device log; nothing leaves the device.
package app.logging;

import android.util.Log;

import app.payload.EventPayload;
import app.textscan.EventLogger;

public final class LogTask implements Runnable {
    public final EventPayload payload;
    public final String identifier;

    /** The identifier names the logger already. */
    public LogTask(EventLogger logger, EventPayload payload, String identifier) {
        this.payload = payload;
        this.identifier = identifier;
    }

    @Override
    public void run() {
        Log.i("MlKitTelemetry", identifier + " " + payload);
    }
}
