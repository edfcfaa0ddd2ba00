// Stand-in for ML Kit's logged image details: the builder's values as one line.
package app.textscan;

import app.imageinfo.ImageInfoBuilder;

public final class ImageInfo {
    public final String details;

    public ImageInfo(ImageInfoBuilder b) {
        details = b.kind + " from " + b.origin + ", " + b.width + "x" + b.height + ", " + b.byteCount
            + " bytes, made in " + b.durationMs + " ms";
    }

    @Override
    public String toString() {
        return details;
    }
}
