/*
 * Runs a print adapter through its whole lifecycle without a print dialog. It calls onStart, then
 * onLayout, and calls onWrite for all pages into the descriptor only from the layout-finished
 * callback. Each callback that ends the run (layout failed or cancelled, write finished, failed or
 * cancelled) calls onFinish before it reports to the listener.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

/**
 * Drives a print adapter straight into a file, with no dialog: start, layout, write all pages,
 * finish. It lives in android.print because the adapter's callbacks can only be made here.
 */
public final class SilentPdfPrinter {

    public interface Listener {
        void onDone();

        void onError(String message);
    }

    public static void print(PrintDocumentAdapter adapter, PrintAttributes attributes,
                             ParcelFileDescriptor descriptor, Listener listener) {
        adapter.onStart();
        // The old attributes are null, as for a first layout, and the extras are null too. onWrite
        // is reached only from onLayoutFinished, so writing never starts before the layout has
        // run.
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                // onFinish comes before the listener, so the caller hears of the
                                // result only once the adapter's run is closed.
                                adapter.onFinish();
                                listener.onDone();
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                adapter.onFinish();
                                listener.onError(String.valueOf(error));
                            }

                            @Override
                            public void onWriteCancelled() {
                                // A cancel is reported as a failure with the message "cancelled",
                                // so the listener sees only two outcomes.
                                onWriteFailed("cancelled");
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                adapter.onFinish();
                listener.onError(String.valueOf(error));
            }

            @Override
            public void onLayoutCancelled() {
                onLayoutFailed("cancelled");
            }
        }, null);
    }
}
