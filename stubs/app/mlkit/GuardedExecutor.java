// Stand-in for ML Kit's model-resource executor: work its executor refuses fails (or cancels) its task.
package app.mlkit;

import java.util.concurrent.Executor;

import tasks.TaskHandle;
import tasks.TaskSource;

import util.Holder;

public final class GuardedExecutor implements Executor {
    public final Executor executor;
    public final Holder token;
    public final Holder cancelSource;
    public final TaskSource source;

    public GuardedExecutor(Executor executor, Holder token, Holder cancelSource, TaskSource source) {
        this.executor = executor;
        this.token = token;
        this.cancelSource = cancelSource;
        this.source = source;
    }

    @Override
    public void execute(Runnable command) {
        try {
            executor.execute(command);
        } catch (RuntimeException e) {
            // A caller that canceled already gets a canceled task, any other the refusal.
            if (((TaskHandle) token.value).isComplete()) {
                ((TaskHandle) ((Holder) cancelSource.value).value).cancel();
            } else {
                source.setException(e);
            }
            throw e;
        }
    }
}
