package app.scan;

import android.content.IntentSender;
import android.util.Log;

import com.bradavio.alldoctopdf.MainActivity;

import storage.DocStore;
import tasks.FailureListener;
import tasks.SuccessListener;

/** Ouvre l'écran du scanner, ou signale au JS qu'il est indisponible. */
public final class ScanCallback implements FailureListener, SuccessListener {

    public final DocStore store;

    public ScanCallback(DocStore docStore) {
        this.store = docStore;
    }

    @Override
    public void onFailure(Exception exc) {
        Log.w("AllDocToPdf", "scanner indisponible", exc);
        store.failScan("unavailable");
    }

    @Override
    public void onSuccess(Object obj) {
        // The success value is expected to be the IntentSender produced by startScanIntent.
        final IntentSender intentSender = (IntentSender) obj;
        // REQ_SCAN marks the scanner result when it comes back to the activity. A send failure
        // reports "unavailable", the same as a failed start.
        try {
            ((MainActivity) store.context).startIntentSenderForResult(intentSender, MainActivity.REQ_SCAN, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException unused) {
            store.failScan("unavailable");
        }
    }
}
