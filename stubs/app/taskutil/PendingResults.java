// Stand-in for Play services' Tasks: waiting on a task, and a task failed from the start.
package app.taskutil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import tasks.TaskHandle;
import tasks.TaskSource;

public final class PendingResults {
    /** Blocks until the task completes; its failure comes as ExecutionException, a cancel as CancellationException. */
    public static Object await(TaskHandle task) throws ExecutionException, InterruptedException {
        synchronized (task) {
            while (!task.isComplete()) {
                task.wait();
            }
        }
        if (task.isCanceled()) throw new CancellationException("Task is already canceled");
        if (task.getException() != null) throw new ExecutionException(task.getException());
        return task.getResult();
    }

    public static TaskHandle failed(Exception exception) {
        TaskSource source = new TaskSource();
        source.setException(exception);
        return source.task;
    }
}
