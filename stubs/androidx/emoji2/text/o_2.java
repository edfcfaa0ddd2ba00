// Stand-in for AndroidX emoji2's internal font-request metadata loader (compile-only: nothing in the app starts it)
package androidx.emoji2.text;

import android.content.Context;

import app.scan.DispatchTask;
import app.textscan.LoadCallback;
import fonts.FontResult;

import java.util.concurrent.Executor;

public class o_2 {
    public Context a;
    public final Object d = new Object();
    public Executor f;
    public LoadCallback h;

    /** Starts loading on the executor; the result goes to the callback. */
    public void a(LoadCallback callback) {
        Executor executor;
        synchronized (d) {
            h = callback;
            executor = f;
        }
        if (executor != null) {
            executor.execute(new DispatchTask(4, this));
        }
    }

    /** Ends the load: the callback and executor are dropped. */
    public void b() {
        synchronized (d) {
            h = null;
            f = null;
        }
    }

    /** No emoji font provider here: the fetch reports "not found". */
    public FontResult c() {
        return new FontResult(1, null);
    }
}
