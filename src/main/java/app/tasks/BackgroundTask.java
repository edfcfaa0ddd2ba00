/*
 * Works in two steps. Mode 0 creates a one-thread pool and queues a new task in mode 1, and that
 * task calls ProfileSupport.install with a fresh InstallRunner and the default listener, off the
 * calling thread.
 */
package app.tasks;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundTask implements Runnable
{
    public final Context context;
    public final int mode;

    public BackgroundTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // With a core size of 0 and a keep-alive of 0, the pool's single thread exits once
                // the queue is empty, so no thread lingers after the install.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new BackgroundTask(context, 1));
                return;
            default:
                Context context0 = context;
                InstallRunner holder = new InstallRunner();
                ProfileSupport.install(context0, holder, ProfileSupport.DEFAULT_LISTENER, false);
        }
    }
}
