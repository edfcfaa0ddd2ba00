// Stand-in for ML Kit's built log event.
package app.payload;

import app.event.EventBuilder;
import app.textscan.ImageInfo;

public final class EventPayload {
    public final int kind;
    public final ImageInfo imageInfo;

    public EventPayload(EventBuilder builder) {
        this.kind = builder.kind;
        this.imageInfo = builder.imageInfo;
    }

    @Override
    public String toString() {
        return "event " + kind + ": " + imageInfo;
    }
}
