// Stand-in for ML Kit's GmsDocumentScanner client: hands out the scanner screen's IntentSender.
package scanclient;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

import playservices.Availability;
import playservices.ServiceVersion;
import scanoptions.ScanOptions;
import tasks.TaskHandle;
import tasks.TaskSource;

/**
 * Unlike ML Kit's scanner, whose IntentSender opens Play services' capture screens, this one opens
 * a local screen that finishes cancelled without scanning.
 */
public final class ScannerClient {
    public final ScanOptions options;

    public ScannerClient(ScanOptions options) {
        this.options = options;
    }

    /** Fails when Play services are unavailable, else succeeds with the scanner's IntentSender. */
    public TaskHandle startScanIntent(Activity activity) {
        TaskSource source = new TaskSource();
        int status = Availability.shared.check(activity, ServiceVersion.minimum);
        if (status != 0) {
            source.setException(new IllegalStateException("Google Play services unavailable: " + status));
        } else {
            Intent intent = options.putInto(new Intent(activity, GmsDocumentScanningDelegateActivity.class));
            source.setResult(PendingIntent.getActivity(activity, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
        }
        return source.task;
    }
}
