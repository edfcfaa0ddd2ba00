// Stand-in for Play services' TaskExecutors: where task listeners run.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskRunners {
    /** Posts each listener to the main thread's looper. */
    public static final Executor DEFAULT = command -> new Handler(Looper.getMainLooper()).post(command);
}
