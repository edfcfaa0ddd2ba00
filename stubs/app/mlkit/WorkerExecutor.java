// Stand-in for ML Kit's background worker executor: each task on a thread of its own (recognition and its logging run here).
package app.mlkit;

import java.util.concurrent.Executor;

public final class WorkerExecutor implements Executor {
    public static final WorkerExecutor INSTANCE = new WorkerExecutor();

    @Override
    public void execute(Runnable command) {
        new Thread(command, "MlKitWorker").start();
    }
}
