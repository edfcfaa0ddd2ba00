// Stand-in for AndroidX profileinstaller's direct executor (compile-only: nothing in the app starts it)
package app.tasks;

import java.util.concurrent.Executor;

public final class InstallRunner implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
