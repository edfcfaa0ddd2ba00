/*
 * Builds scanner options from the requested page limit, starts the scan intent and registers
 * ScanCallback for success and failure. Anything thrown while building or starting is logged and
 * reported as store.failScan("unavailable").
 */
package app.scan;

import android.util.Log;

import com.bradavio.alldoctopdf.MainActivity;

import java.util.Arrays;

import checks.Checks;
import scanclient.ScannerClient;
import scanoptions.ScanOptions;
import scanoptions.ScanOptionsBuilder;
import storage.DocStore;
import tasks.TaskHandle;
import tasks.TaskRunners;

/** Lance le scanner de documents. */
public final class ScanStarter implements Runnable {

    public final DocStore store;
    public final int pageCount;

    public ScanStarter(DocStore docStore, int pageCount) {
        this.store = docStore;
        this.pageCount = pageCount;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            final ScanOptionsBuilder builder = new ScanOptionsBuilder();
            // The limit is clamped to 1..50: 0 or a negative value gives 1 and 80 gives 50, so the
            // check below always passes.
            final int max = Math.max(1, Math.min(pageCount, 50));
            Checks.require("pageLimit should be be greater than or equal to 1", max > 0);
            builder.pageLimit = max;
            // copyOf pads the one-element array to length 2 with zero, and the next line fills
            // slot 1.
            builder.resultFormats = Arrays.copyOf(new int[]{102}, 2);
            builder.resultFormats[1] = 101;
            builder.galleryImport = true;
            builder.autoCapture = true;
            builder.filters = true;
            builder.cleaning = true;
            final ScanOptions options = new ScanOptions(builder);
            final TaskHandle task = new ScannerClient(options).startScanIntent((MainActivity) store.context);
            final ScanCallback callback = new ScanCallback(store);
            // Success is delivered through TaskRunners.DEFAULT; failure is registered without a
            // runner, and each listener is its own ScanCallback over the same store.
            task.addSuccessListener(TaskRunners.DEFAULT, callback);
            task.addFailureListener(new ScanCallback(store));
        } catch (Throwable t) {
            Log.w("AllDocToPdf", "scanner", t);
            store.failScan("unavailable");
        }
    }
}
