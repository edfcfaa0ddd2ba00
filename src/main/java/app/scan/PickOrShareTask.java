/*
 * Hands a scan or a document pick off to other apps. For kind 0, the scan name must match a strict
 * pattern and exist as a file in the folder held by activity.resultHandler.backend. It is then
 * turned into a share uri and sent or opened through a chooser posted to the UI thread. A badly
 * named or missing scan is reported through DocLocal.onScanMissing. Other kinds record the pick
 * mode on the activity and start ACTION_OPEN_DOCUMENT for the REQ_SAF result.
 */
package app.scan;

import android.content.Intent;
import android.net.Uri;

import app.tasks.ActivityTask;

import com.bradavio.alldoctopdf.MainActivity;

import java.io.File;

import org.json.JSONObject;

/**
 * kind 0 shares or opens a scanned PDF. Other kinds launch the document picker. nameOrMode holds
 * the scan name or the pick mode, titleOrMime the scan's title or the accepted MIME type.
 */
public final class PickOrShareTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String nameOrMode;
    public final String titleOrMime;
    public final boolean allowMultiple;

    public PickOrShareTask(MainActivity activity, String nameOrMode, String titleOrMime, boolean multiple, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.nameOrMode = nameOrMode;
        this.titleOrMime = titleOrMime;
        this.allowMultiple = multiple;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                File result = null;
                boolean validName;
                // matches tests the whole name, so only letters, digits and hyphens followed by
                // ".pdf" pass. "scan-12.pdf" passes, while "../a.pdf" and "a b.pdf" fail.
                if (nameOrMode != null && nameOrMode.matches("[A-Za-z0-9-]+\\.pdf")) {
                    validName = true;
                } else {
                    validName = false;
                }
                if (validName) {
                    File candidate = new File((File) activity.resultHandler.backend, nameOrMode);
                    // isFile is false for folders and absent paths, so both fall through to
                    // onScanMissing.
                    if (candidate.isFile()) {
                        result = candidate;
                    }
                }
                if (result == null) {
                    activity.callJs("DocLocal.onScanMissing", JSONObject.quote(nameOrMode));
                    return;
                }
                // The name gets a "scan-" prefix here, so "a.pdf" is passed as "scan-a.pdf".
                Uri uri = activity.getShareUri(result, "scan-" + nameOrMode, titleOrMime);
                if (uri == null) {
                    // A null uri ends the task with no call to the page.
                    return;
                }
                // allowMultiple selects ACTION_SEND; otherwise the PDF is opened with ACTION_VIEW.
                Intent intent = allowMultiple
                    ? new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
                    : new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf");
                // ActivityTask kind 2 receives the chooser intent, and runOnUiThread runs it on
                // the UI thread.
                activity.runOnUiThread(new ActivityTask(activity, 2,
                    Intent.createChooser(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null)));
                return;
            }
            default: {
                // A null mode is stored as "pick".
                activity.pickMode = nameOrMode == null ? "pick" : nameOrMode;
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // A null or empty type means any type.
                intent.setType(titleOrMime == null || titleOrMime.isEmpty() ? "*/*" : titleOrMime);
                // When allowMultiple is true, the picker may return several documents. In kind 0
                // the same flag instead picks ACTION_SEND.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
                activity.startActivityForResult(intent, MainActivity.REQ_SAF);
            }
        }
    }
}
