package app.scan;

import android.content.Intent;
import android.net.Uri;

import app.tasks.ActivityTask;

import com.bradavio.alldoctopdf.MainActivity;

import java.io.File;

import org.json.JSONObject;

/**
 * kind 0 shares or opens a scanned PDF. Other kinds launch the document picker. fileName holds the
 * scan name or the pick mode.
 */
public final class PickOrShareTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String fileName;
    public final String mimeType;
    public final boolean allowMultiple;

    public PickOrShareTask(MainActivity activity, String onDoneFunction, String accept, boolean multiple, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.fileName = onDoneFunction;
        this.mimeType = accept;
        this.allowMultiple = multiple;
    }

    @Override
    public final void run() {
        boolean multiple = this.allowMultiple;
        String accept = this.mimeType;
        String onDoneFunction = this.fileName;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                File result = null;
                boolean validName;
                // Only letters, digits and hyphens ending in ".pdf" are accepted, so the name
                // cannot leave scanDir. "scan-12.pdf" passes and "../a.pdf" does not.
                if (onDoneFunction != null && onDoneFunction.matches("[A-Za-z0-9-]+\\.pdf")) {
                    validName = true;
                } else {
                    validName = false;
                }
                if (validName) {
                    File candidate = new File((File) activity.resultHandler.backend, onDoneFunction);
                    if (candidate.isFile()) {
                        result = candidate;
                    }
                }
                if (result == null) {
                    // A rejected or absent file is reported with the name as given.
                    activity.callJs("DocLocal.onScanMissing", JSONObject.quote(onDoneFunction));
                    return;
                }
                Uri uri = activity.getShareUri(result, "scan-" + onDoneFunction, accept);
                if (uri == null) {
                    return;
                }
                // multiple selects ACTION_SEND; otherwise the PDF is opened with ACTION_VIEW.
                Intent intent = multiple
                    ? new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
                    : new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf");
                // The read grant lets the chosen app open the uri. The chooser is posted to the UI
                // thread.
                activity.runOnUiThread(new ActivityTask(activity, 2,
                    Intent.createChooser(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null)));
                return;
            }
            default: {
                // The mode is kept on the activity for the later result; it defaults to "pick".
                activity.pickMode = onDoneFunction == null ? "pick" : onDoneFunction;
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // A null or empty accept means any type.
                intent.setType(accept == null || accept.isEmpty() ? "*/*" : accept);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
                activity.startActivityForResult(intent, MainActivity.REQ_SAF);
            }
        }
    }
}
