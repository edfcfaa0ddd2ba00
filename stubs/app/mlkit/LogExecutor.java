// Stand-in for ML Kit's logging executor: a log task only writes to the device log, so it runs at once.
package app.mlkit;

import java.util.concurrent.Executor;

public final class LogExecutor implements Executor {
    public static final LogExecutor INSTANCE = new LogExecutor();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
