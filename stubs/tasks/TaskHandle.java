// Stand-in for Play services' Task: completes once, with a result, a failure or a cancel, and tells its listeners.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public class TaskHandle {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private Object result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized boolean isSuccessful() {
        return complete && !canceled && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** The result; a failed task throws its failure wrapped, an unfinished or canceled one throws too. */
    public synchronized Object getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (canceled) throw new CancellationException("Task is already canceled");
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public TaskHandle addSuccessListener(Executor executor, SuccessListener listener) {
        return onComplete(executor, () -> {
            if (isSuccessful()) listener.onSuccess(result);
        });
    }

    /** Failure listeners run on the main thread. */
    public TaskHandle addFailureListener(FailureListener listener) {
        return onComplete(TaskRunners.DEFAULT, () -> {
            Exception failure = getException();
            if (failure != null) listener.onFailure(failure);
        });
    }

    /** Runs the action on the executor once the task completes, at once when it already has. */
    public TaskHandle onComplete(Executor executor, Runnable action) {
        Runnable start = () -> executor.execute(action);
        synchronized (this) {
            if (!complete) {
                listeners.add(start);
                return this;
            }
        }
        start.run();
        return this;
    }

    public boolean cancel() {
        return finish(null, null, true);
    }

    /** Completes the task unless it already is; false when it was. Waiters on the task wake up. */
    boolean finish(Object result, Exception exception, boolean canceled) {
        List<Runnable> done;
        synchronized (this) {
            if (complete) return false;
            complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
            done = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        for (Runnable listener : done) listener.run();
        return true;
    }
}
