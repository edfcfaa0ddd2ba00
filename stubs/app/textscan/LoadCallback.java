// Stand-in for AndroidX emoji2's metadata-loader callback (compile-only: nothing in the app starts it)
package app.textscan;

import emoji.EmojiMetadata;

public interface LoadCallback {
    void loaded(EmojiMetadata metadata);

    void failed(Throwable error);
}
