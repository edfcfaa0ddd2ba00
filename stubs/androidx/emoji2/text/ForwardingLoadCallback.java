// Stand-in for AndroidX emoji2's load callback that shuts its executor down when the load ends (compile-only: nothing in the app starts it)
package androidx.emoji2.text;

import app.textscan.EmojiLoadCallback;
import app.textscan.LoadCallback;
import emoji.EmojiMetadata;

import java.util.concurrent.ThreadPoolExecutor;

public class ForwardingLoadCallback implements LoadCallback {
    public final EmojiLoadCallback callback;
    public final ThreadPoolExecutor executor;

    public ForwardingLoadCallback(EmojiLoadCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void loaded(EmojiMetadata metadata) {
        executor.shutdown();
    }

    @Override
    public void failed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
