// Stand-in for ML Kit's cleaner action (compile-only: nothing in the app starts it)
package app.mlkit;

public final class CleanupAction {
    public final int mode;

    public CleanupAction(int mode) {
        this.mode = mode;
    }
}
