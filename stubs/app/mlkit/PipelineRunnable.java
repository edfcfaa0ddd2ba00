// Stand-in for ML Kit's model-resource call: runs the callable in its turn unless the caller canceled.
package app.mlkit;

import java.util.concurrent.Callable;

import tasks.TaskHandle;
import tasks.TaskSource;

import util.Holder;

public final class PipelineRunnable implements Runnable {
    public final Holder token;
    public final Holder cancelSource;
    public final Callable callable;
    public final TaskSource source;

    /** The resource has no model to load here, so only the call is kept. */
    public PipelineRunnable(EntryCollection resource, Holder token, Holder cancelSource, Callable callable, TaskSource source) {
        this.token = token;
        this.cancelSource = cancelSource;
        this.callable = callable;
        this.source = source;
    }

    @Override
    public void run() {
        // Canceling the source's token cancels the task (see TaskSource).
        if (((TaskHandle) token.value).isComplete()) {
            ((TaskHandle) ((Holder) cancelSource.value).value).cancel();
            return;
        }
        try {
            source.setResult(callable.call());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
