// Stand-in for AndroidX emoji2's init callback (compile-only: nothing in the app starts it)
package app.textscan;

public interface EmojiLoadCallback {
    void onFailed(Throwable error);
}
