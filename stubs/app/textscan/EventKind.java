// Stand-in for ML Kit's logged event kinds.
package app.textscan;

public enum EventKind {
    INPUT_IMAGE_CONSTRUCTION
}
