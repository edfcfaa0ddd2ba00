// Stand-in for ML Kit's log event builder: the event's kind and what it carries.
package app.event;

import app.textscan.ImageInfo;

public final class EventBuilder {
    public final int kind;
    public ImageInfo imageInfo;

    public EventBuilder(int kind) {
        this.kind = kind;
    }
}
