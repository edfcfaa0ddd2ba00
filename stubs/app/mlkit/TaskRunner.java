// Stand-in for ML Kit's task queue: runs the submitted work one at a time, in order, each on its executor.
package app.mlkit;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TaskRunner {
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean running;

    public void submit(Runnable runnable, Executor executor) {
        synchronized (queue) {
            queue.add(() -> {
                try {
                    executor.execute(() -> {
                        try {
                            runnable.run();
                        } finally {
                            next();
                        }
                    });
                } catch (RuntimeException refused) {
                    // The executor has failed the work's task already; the queue goes on.
                    next();
                }
            });
            if (running) return;
            running = true;
        }
        next();
    }

    /** Starts the next waiting work, or marks the queue idle. */
    private void next() {
        Runnable job;
        synchronized (queue) {
            job = queue.poll();
            running = job != null;
        }
        if (job != null) job.run();
    }
}
