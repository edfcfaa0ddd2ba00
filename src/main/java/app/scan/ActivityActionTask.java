/*
 * Runs one of three activity actions, chosen by kind. kind 0 sends the task to the back, and kind
 * 1 asks for the camera permission under PERM_CAMERA. Any other kind starts a camera capture into
 * a fresh cache file. It stores that file on activity.pendingPhotoFile before launching with
 * REQ_PHOTO. If setup throws, the field is cleared and DocLocal.onPhoto gets null and the
 * "no-camera" code.
 */
package app.scan;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bradavio.alldoctopdf.MainActivity;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public final class ActivityActionTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ActivityActionTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                activity.moveTaskToBack(true);
                return;
            }
            case 1: {
                // The answer arrives through the activity's permission-result callback under the
                // PERM_CAMERA request code.
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, MainActivity.PERM_CAMERA);
                return;
            }
            default: {
                try {
                    File dir = new File(activity.getCacheDir(), "scan");
                    // The return value is ignored, so a folder left by an earlier capture is fine.
                    dir.mkdirs();
                    // Each capture gets a unique file in cache/scan. The path is kept so that
                    // the REQ_PHOTO result can find it.
                    activity.pendingPhotoFile = new File(dir, UUID.randomUUID().toString() + ".jpg");
                    // The authority must match a FileProvider declared for the app. Otherwise
                    // getUriForFile throws and the catch reports no-camera.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", activity.pendingPhotoFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The read/write grant flags cover the intent's data and clip data, so the
                    // output uri is attached as ClipData too.
                    intent.setClipData(ClipData.newRawUri("photo", uri));
                    activity.startActivityForResult(intent, MainActivity.REQ_PHOTO);
                } catch (Exception e) {
                    Log.w("AllDocToPdf", "appareil photo", e);
                    activity.pendingPhotoFile = null;
                    activity.callJs("DocLocal.onPhoto", "null", JSONObject.quote("no-camera"));
                }
            }
        }
    }
}
