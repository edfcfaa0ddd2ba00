/*
 * Sends a back event to the page as DocLocal.onBack when kind is 0, or runs target otherwise.
 * target must have the type its kind casts to, or onBackInvoked throws ClassCastException.
 */
package app.scan;

import android.window.OnBackInvokedCallback;

import com.bradavio.alldoctopdf.MainActivity;

/**
 * Forwards back invocations either to the web UI or to a wrapped Runnable.
 */
public final class BackCallback implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        switch (kind) {
            case 0:
                ((MainActivity) target).callJs("DocLocal.onBack");
                break;
            default:
                ((Runnable) target).run();
                break;
        }
    }
}
