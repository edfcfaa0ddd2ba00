package app.mlkit;

import android.os.HandlerThread;
import android.os.Looper;

import handlers.LooperHandler;

import java.util.concurrent.Callable;

import tasks.JobRunnable;
import tasks.TaskHandle;
import tasks.TaskSource;

public final class MlHandler {
    public static MlHandler instance;
    public static final Object lock = new Object();
    public final LooperHandler handler;

    public MlHandler(final Looper looper) {
        this.handler = new LooperHandler(looper);
    }

    /**
     * Lazily creates a single handler on its own HandlerThread. The lock ensures only one such
     * thread is ever started.
     */
    public static MlHandler getInstance() {
        synchronized (lock) {
            if (instance == null) {
                HandlerThread thread = new HandlerThread("MLHandler", 9);
                thread.start();
                instance = new MlHandler(thread.getLooper());
            }
            return instance;
        }
    }

    /**
     * Runs on WorkerExecutor, not on the handler thread. The result arrives through the returned
     * task.
     */
    public static TaskHandle submitTask(Callable callable) {
        TaskSource source = new TaskSource();
        JobRunnable runnable = new JobRunnable(callable, source, 6, false);
        WorkerExecutor.INSTANCE.execute(runnable);
        return source.task;
    }
}
