// Stand-in for ML Kit's logged image sources.
package app.textscan;

public enum ImageOrigin {
    BITMAP
}
