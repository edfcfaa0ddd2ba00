// Stand-in for ML Kit's image details builder.
package app.imageinfo;

import app.textscan.ImageKind;
import app.textscan.ImageOrigin;

public final class ImageInfoBuilder {
    public ImageKind kind;
    public ImageOrigin origin;
    public int byteCount;
    public int height;
    public int width;
    public long durationMs;
    public int reserved;
}
