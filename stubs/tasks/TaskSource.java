// Stand-in for Play services' TaskCompletionSource: the side that completes a TaskHandle.
package tasks;

import util.Holder;

public class TaskSource {
    public final TaskHandle task = new TaskHandle();

    public TaskSource() {
    }

    /** The task is canceled as soon as the token is: a token Holder's value is the task its cancel completes. */
    public TaskSource(Holder token) {
        ((TaskHandle) token.value).onComplete(Runnable::run, task::cancel);
    }

    /** The first completion wins; false when the task was already complete (e.g. canceled). */
    public boolean setResult(Object result) {
        return task.finish(result, null, false);
    }

    public boolean setException(Exception exception) {
        return task.finish(null, exception, false);
    }
}
