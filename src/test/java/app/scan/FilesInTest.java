/*
 * Robolectric tests that drive MainActivity through intents, the AndroidBridge object, activity
 * results and permission callbacks. They check what reached the page by reading the scripts
 * RecordingWebView captured. Helpers find the newest DocLocal call of a name and parse its
 * arguments as JSON. offered serves a cache file as a FileProvider content uri, and assertImported
 * checks that the copy under /inbox/ holds the same text. Most steps are followed by
 * AppLauncher.settle, so the executor and the UI thread finish before anything is asserted.
 */
package app.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;

import androidx.core.content.FileProvider;

import com.bradavio.alldoctopdf.AppLauncher;
import com.bradavio.alldoctopdf.MainActivity;
import com.bradavio.alldoctopdf.RecordingWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Files opened or shared into the app, picked, photographed, and the page's camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class FilesInTest {

    static String lastCall(String fn) {
        // The search runs from the end, so the newest call wins. The "(" after the name keeps, for
        // example, DocLocal.onPick from matching DocLocal.onPicked. It returns null when no call
        // matches.
        for (int i = RecordingWebView.scripts.size() - 1; i >= 0; i--)
            if (RecordingWebView.scripts.get(i).startsWith(fn + "(")) return RecordingWebView.scripts.get(i);
        return null;
    }

    /** The arguments of the last call of fn, as a JSON array. */
    static JSONArray args(String fn) throws Exception {
        String call = lastCall(fn);
        // The name and the outer parentheses are stripped and the rest is wrapped in brackets, so
        // DocLocal.onPicked([...],"view") becomes [[...],"view"]. This relies on the script ending
        // in ")", and a missing call throws here because call is null.
        return new JSONArray("[" + call.substring(fn.length() + 1, call.length() - 1) + "]");
    }

    /** A file that another app offers through a content uri. */
    static Uri offered(MainActivity activity, String name, String text) throws Exception {
        File dir = new File(activity.getCacheDir(), "scan");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.writeString(file.toPath(), text);
        // The authority is the package name plus ".files", and the file sits in the cache folder
        // scan.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file);
    }

    static void assertImported(JSONObject file, MainActivity activity, String name, String text) throws Exception {
        assertEquals(name, file.getString("name"));
        // The size is compared with the string length, which equals the byte count here only
        // because the test texts are ASCII.
        assertEquals(text.length(), file.getInt("size"));
        String url = file.getString("url");
        assertTrue(url.startsWith("/inbox/"));
        // The url is "/inbox/" followed by a name inside inboxDir, and substring(7) drops those
        // seven characters.
        assertEquals(text, Files.readString(new File(activity.inboxDir, url.substring(7)).toPath()));
    }

    static JsBridge bridge(MainActivity activity) {
        // The object registered for the page as AndroidBridge, cast to JsBridge so that tests can
        // call it as the page would.
        return (JsBridge) shadowOf(activity.webView).getJavascriptInterface("AndroidBridge");
    }

    @Test
    public void viewSendAndSendMultipleImportIntoTheInbox() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        Uri a = offered(activity, "a.pdf", "first"), b = offered(activity, "b.txt", "second!");

        // The page already finished during launch, so this intent is imported at once. Argument 1
        // names the source: here "view", then "send".
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, a));
        AppLauncher.settle(activity);
        JSONArray got = args("DocLocal.onPicked");
        assertEquals("view", got.getString(1));
        assertImported(got.getJSONArray(0).getJSONObject(0), activity, "a.pdf", "first");

        activity.onNewIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, b));
        AppLauncher.settle(activity);
        got = args("DocLocal.onPicked");
        assertEquals("send", got.getString(1));
        assertImported(got.getJSONArray(0).getJSONObject(0), activity, "b.txt", "second!");

        activity.onNewIntent(new Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(a, b))));
        AppLauncher.settle(activity);
        // With two streams, the first argument holds both entries in order, so index 1 is b.
        got = args("DocLocal.onPicked").getJSONArray(0);
        assertEquals(2, got.length());
        assertImported(got.getJSONObject(1), activity, "b.txt", "second!");
    }

    @Test
    public void anIntentBeforeThePageIsReadyWaitsForIt() throws Exception {
        AppLauncher.installProviders();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The page-finished callback has not been called yet, so the cleared list shows only what
        // happens before the page is ready.
        RecordingWebView.scripts.clear();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, offered(activity, "late.pdf", "late")));
        AppLauncher.settle(activity);
        // No onPicked call has arrived yet, because the import is held until the page reports
        // finished.
        assertEquals(null, lastCall("DocLocal.onPicked"));
        // Reporting the page finished, with any URL, releases the held import.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "x");
        AppLauncher.settle(activity);
        assertImported(args("DocLocal.onPicked").getJSONArray(0).getJSONObject(0), activity, "late.pdf", "late");
    }

    @Test
    public void aLicenceLinkHandsItsKeyToThePage() throws Exception {
        // The cle query value reaches DocLocal.onLicenceLink, and the link is not imported as a
        // file.
        AppLauncher.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("alldoctopdf://activate?cle=ADP1-L-abc")));
        assertEquals("ADP1-L-abc", args("DocLocal.onLicenceLink").getString(0));
        assertEquals(null, lastCall("DocLocal.onPicked"));
    }

    @Test
    public void pickingOneSeveralOrNoFiles() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        ShadowActivity shadow = shadowOf(activity);
        Uri a = offered(activity, "a.pdf", "first"), b = offered(activity, "b.txt", "second!");

        bridge(activity).pickFiles();
        AppLauncher.settle(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // Request code 1 is the picker. pickFiles asks for any type and allows several files.
        assertEquals(1, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("*/*", picker.intent.getType());
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Several picked files come back as ClipData items rather than through getData.
        ClipData clip = ClipData.newRawUri("a", a);
        clip.addItem(new ClipData.Item(b));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, picked);
        AppLauncher.settle(activity);
        JSONArray got = args("DocLocal.onPicked");
        assertEquals("pick", got.getString(1));
        assertEquals(2, got.getJSONArray(0).length());
        assertImported(got.getJSONArray(0).getJSONObject(1), activity, "b.txt", "second!");

        // The arguments are the MIME type, the multi-select flag and a label that the page
        // receives back as the second argument.
        bridge(activity).pickFilesOf("image/*", false, "photos");
        AppLauncher.settle(activity);
        picker = shadow.getNextStartedActivityForResult();
        assertEquals("image/*", picker.intent.getType());
        assertFalse(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        // A single picked file comes back through setData.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(a));
        AppLauncher.settle(activity);
        assertImported(args("DocLocal.onPicked").getJSONArray(0).getJSONObject(0), activity, "a.pdf", "first");
        assertEquals("photos", args("DocLocal.onPicked").getString(1));

        // A cancelled pick still answers the page, with an empty list and the same label.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        AppLauncher.settle(activity);
        assertEquals("[[],\"photos\"]", args("DocLocal.onPicked").toString());
    }

    @Test
    public void aPhotoAsksForTheCameraThenLandsInTheInbox() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        ShadowActivity shadow = shadowOf(activity);
        bridge(activity).takePhoto();
        AppLauncher.settle(activity);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Request code 5 belongs to the photo flow's permission request. The page's camera uses 4,
        // and the capture activity uses 3.
        assertEquals(5, shadow.getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The shadow grant and this callback together act as the user allowing the camera.
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppLauncher.settle(activity);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(3, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture app is asked to write into a content uri, so the test writes
        // pendingPhotoFile's bytes itself before returning OK.
        assertTrue(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://"));
        Files.writeString(activity.pendingPhotoFile.toPath(), "jpeg bytes");
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        AppLauncher.settle(activity);
        JSONArray got = args("DocLocal.onPhoto");
        assertImported(got.getJSONObject(0), activity, "photo.jpg", "jpeg bytes");
        // A null second argument means there was no error.
        assertTrue(got.isNull(1));

        bridge(activity).takePhoto();
        AppLauncher.settle(activity);
        capture = shadow.getNextStartedActivityForResult();
        // Returning OK without writing a photo leaves the page with null and no error code.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        AppLauncher.settle(activity);
        assertEquals("[null,null]", args("DocLocal.onPhoto").toString());
    }

    @Test
    public void aRefusedCameraOrNoCameraAppGivesNoCamera() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        // A denied code-5 result, even with no takePhoto before it, answers no-camera.
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AppLauncher.settle(activity);
        assertEquals("[null,\"no-camera\"]", args("DocLocal.onPhoto").toString());

        RecordingWebView.scripts.clear();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // checkActivities(true) makes starting an activity that nothing resolves fail, which acts
        // as a device without a camera app.
        shadowOf(activity.getApplication()).checkActivities(true);
        bridge(activity).takePhoto();
        AppLauncher.settle(activity);
        assertEquals("[null,\"no-camera\"]", args("DocLocal.onPhoto").toString());
        // When the capture could not start, no pending photo file is left behind.
        assertEquals(null, activity.pendingPhotoFile);
    }

    /** A page's media request, recording the answer. */
    static class Request extends PermissionRequest {
        final String origin;
        final String[] resources;
        /**
         * granted stays null and denied stays false until the chrome client answers.
         */
        String[] granted;
        boolean denied;

        Request(String origin, String... resources) {
            this.origin = origin;
            this.resources = resources;
        }

        public Uri getOrigin() { return Uri.parse(origin); }
        public String[] getResources() { return resources; }
        public void grant(String[] r) { granted = r; }
        public void deny() { denied = true; }
    }

    @Test
    public void thePagesCameraIsGrantedOnlyWithTheCameraPermission() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        PermissionChromeClient chrome = (PermissionChromeClient) shadowOf(activity.webView).getWebChromeClient();
        // The page's own origin on the asset host.
        String page = "https://appassets.androidplatform.net/";

        Request asked = new Request(page, PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        chrome.onPermissionRequest(asked);
        AppLauncher.settle(activity);
        // The camera is not granted yet, so the chrome client first asks the app's permission with
        // code 4.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // The request is answered within the result callback, so the denial shows without settle.
        assertTrue(asked.denied);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Request video = new Request(page, PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        chrome.onPermissionRequest(video);
        AppLauncher.settle(activity);
        // Only video is granted, though audio was asked for as well.
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, video.granted);

        Request foreign = new Request("https://example.org/", PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        Request audio = new Request(page, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        chrome.onPermissionRequest(foreign);
        chrome.onPermissionRequest(audio);
        AppLauncher.settle(activity);
        // Both are denied: a request from another origin, and one from the page for audio alone.
        assertTrue(foreign.denied && audio.denied);
    }
}
