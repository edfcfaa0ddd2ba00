// Stand-in for Play services' small runnables: kind 6 completes a source with a call's outcome, kind 5 drains a cleaner's queue.
package tasks;

import java.lang.ref.ReferenceQueue;
import java.util.Set;
import java.util.concurrent.Callable;

public final class JobRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public JobRunnable(Object first, Object second, int kind, boolean unused) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6) {
            TaskSource source = (TaskSource) second;
            try {
                source.setResult(((Callable) first).call());
            } catch (Exception e) {
                source.setException(e);
            }
            return;
        }
        // Kind 5: each reference the collector enqueues leaves the set that kept it reachable,
        // until the thread is interrupted.
        try {
            while (true) {
                ((Set) second).remove(((ReferenceQueue) first).remove());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
