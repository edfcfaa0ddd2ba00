/*
 * Answers web page permission requests by posting the PermissionRequest to the UI thread in an
 * ActivityTask of kind 4. This client neither grants nor denies anything itself.
 */
package app.scan;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import app.tasks.ActivityTask;

import com.bradavio.alldoctopdf.MainActivity;

public final class PermissionChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public PermissionChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        activity.runOnUiThread(new ActivityTask(this, 4, request));
    }
}
