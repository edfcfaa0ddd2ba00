/*
 * A Runnable whose kind code picks one action, reading target and argument as different types for
 * each. The actions are scheduling delayed background work, moving a captured photo into the
 * activity's inbox and reporting it to page JavaScript, launching an intent, running a script in
 * the WebView, answering a WebView camera permission request, or applying a typeface. Passing the
 * wrong types for the chosen kind fails with ClassCastException when run.
 */
package app.tasks;

import app.fonts.TypefaceTarget;
import app.scan.PermissionChromeClient;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.bradavio.alldoctopdf.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public final class ActivityTask implements Runnable
{
    public final Object target;
    public final int kind;
    public final Object argument;

    public ActivityTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.create(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // The delay is 5000 to 5999 ms, because nextInt(1000) yields 0 to 999; for
                // example, 347 gives 5347 ms.
                int jitter = new Random().nextInt(1000);
                // The mode 0 BackgroundTask then hands the actual work to its own worker thread.
                handler.postDelayed(new BackgroundTask((Context) argument, 0), jitter + 5000);
                return;
            case 1:
                File photo = (File) argument;
                MainActivity activity = (MainActivity) target;
                try {
                    // A random UUID names the file, so photos do not overwrite each other, and the
                    // same id forms the /inbox/ URL.
                    String uuid = UUID.randomUUID().toString();
                    File out = new File(activity.inboxDir, uuid);
                    // Renaming is tried first. When it fails, the bytes are copied and the source
                    // is deleted, so a single copy ends up in the inbox.
                    if (!photo.renameTo(out)) {
                        try (OutputStream os = new FileOutputStream(out)) {
                            MainActivity.copyStream(new FileInputStream(photo), os);
                        }
                        //noinspection ResultOfMethodCallIgnored
                        photo.delete();
                    }
                    JSONObject json = new JSONObject()
                            .put("name", "photo.jpg")
                            .put("size", out.length())
                            .put("url", "/inbox/" + uuid);
                    // The page receives a JSON string with name, size and URL, and the literal
                    // string null as a second argument.
                    activity.callJs("DocLocal.onPhoto", json.toString(), "null");
                } catch (Exception e) {
                    Log.w("AllDocToPdf", "photo", e);
                    // Any failure, whether from file IO or JSON building, reaches the page as null
                    // in place of the JSON.
                    activity.callJs("DocLocal.onPhoto", "null", "null");
                }
                return;
            case 2:
                Intent intent = (Intent) argument;
                MainActivity activity0 = (MainActivity) target;
                try {
                    activity0.startActivity(intent);
                } catch (Exception e) {
                    // Any launch failure, such as no app being able to handle the intent, is
                    // reported to the page instead of propagating.
                    activity0.callJs("DocLocal.onNoHandler");
                }
                return;
            case 3:
                MainActivity activity1 = (MainActivity) target;
                WebView webView = activity1.webView;
                // Without a WebView the script is dropped and nothing is reported.
                if (webView != null) {
                    webView.evaluateJavascript(((StringBuilder) argument).toString(), null);
                    return;
                }
                return;
            case 4:
                PermissionChromeClient permissionChromeClient = (PermissionChromeClient) target;
                PermissionRequest request = (PermissionRequest) argument;
                // The constant sits on the left of equals, so a null host is simply denied.
                // Requests from any other host, or ones not asking for video capture, are denied
                // too.
                if (!"appassets.androidplatform.net".equals(request.getOrigin().getHost()) || !Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    request.deny();
                    return;
                }
                // Grant video-only captures (camera):
                MainActivity activity3 = permissionChromeClient.activity;
                if (activity3.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // If the request also asked for other resources, only video capture is
                    // granted.
                    request.grant(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                    return;
                }
                // The request is kept so the PERM_VIDEO result can finish it later.
                activity3.pendingPermission = request;
                // A newer request overwrites any request still stored in pendingPermission.
                activity3.requestPermissions(new String[] {Manifest.permission.CAMERA}, MainActivity.PERM_VIDEO);
                return;
            default:
                ((TypefaceTarget) target).applyTypeface((Typeface) argument);
        }
    }
}
