// Stand-in for AndroidX emoji2's font-request metadata loader (compile-only: nothing in the app starts it)
package androidx.emoji2.text;

import android.content.Context;

import app.scan.DispatchTask;
import app.textscan.LoadCallback;
import fonts.FontResult;

import java.util.concurrent.Executor;

public class FontRequestMetadataLoader {
    public Context context;
    public final Object lock = new Object();
    public Executor executor;
    public LoadCallback callback;

    /** Starts loading on the executor; the result goes to the callback. */
    public void load(LoadCallback callback) {
        Executor executor;
        synchronized (lock) {
            this.callback = callback;
            executor = this.executor;
        }
        if (executor != null) {
            executor.execute(new DispatchTask(4, this));
        }
    }

    /** Ends the load: the callback and executor are dropped. */
    public void cleanUp() {
        synchronized (lock) {
            callback = null;
            executor = null;
        }
    }

    /** No emoji font provider here: the fetch reports "not found". */
    public FontResult retrieveFontInfo() {
        return new FontResult(1, null);
    }
}
