// Stand-in for ML Kit's background worker executor (compile-only: nothing in the app starts it)
package app.mlkit;

import java.util.concurrent.Executor;

public final class WorkerExecutor implements Executor {
    public static final WorkerExecutor INSTANCE = new WorkerExecutor();

    @Override
    public void execute(Runnable command) {
        new Thread(command, "MlKitWorker").start();
    }
}
