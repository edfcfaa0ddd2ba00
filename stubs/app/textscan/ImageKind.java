// Stand-in for ML Kit's logged image formats.
package app.textscan;

public enum ImageKind {
    BITMAP
}
