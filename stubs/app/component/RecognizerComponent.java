// Stand-in for ML Kit's text recognizer component: one engine per options, and the executor they run on.
package app.component;

import android.content.Context;

import app.memo.MemoCache;
import app.mlkit.WorkerExecutor;
import app.options.RecognizerOptions;
import app.supply.ValueSupplier;

import components.ServiceContainer;

import java.io.File;

public final class RecognizerComponent {
    public final MemoCache instances;
    public final ExecutorHolder executorHolder = new ExecutorHolder();

    public RecognizerComponent(ServiceContainer container) {
        // Engines keep their images in this context's cache folder.
        File dir = ((Context) container.get(Context.class)).getCacheDir();
        instances = new MemoCache(1) {
            @Override
            public Object compute(Object options) {
                return new RecognizerEngine(dir, ((RecognizerOptions) options).language);
            }
        };
    }

    /** Recognition runs on ML Kit's background worker. */
    public static final class ExecutorHolder {
        public final ValueSupplier provider = () -> WorkerExecutor.INSTANCE;
    }
}
