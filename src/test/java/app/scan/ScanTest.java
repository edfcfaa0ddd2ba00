/*
 * Covers the scan flow. Whether the scanner is offered depends on the version of the installed
 * Play services package, and scanDocument launches the scanner through an intent sender with
 * request code 6. The result arriving in onActivityResult is copied into the inbox and reported to
 * the page by onScanned, either as a JSON scan or as an error word. playServices installs the
 * package at a chosen version, offered from FilesInTest serves text under a URI, and scanned
 * replays a result.
 */
package app.scan;

import static app.scan.FilesInTest.args;
import static app.scan.FilesInTest.bridge;
import static app.scan.FilesInTest.offered;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.bradavio.alldoctopdf.AppLauncher;
import com.bradavio.alldoctopdf.MainActivity;
import com.bradavio.alldoctopdf.RecordingWebView;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import playservices.ServiceVersion;
import scanoptions.ScanPage;
import scanoptions.ScanResult;

/** The document scanner started, and what it returns saved into the inbox. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ScanTest {

    /**
     * Installs a package under the Play services package name with the given long version code.
     */
    static void playServices(MainActivity activity, long version) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.setLongVersionCode(version);
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Feeds the activity a result for request code 6, the code the scan request uses, and runs the
     * pending work.
     */
    static void scanned(MainActivity activity, int result, Intent data) throws Exception {
        activity.onActivityResult(6, result, data);
        AppLauncher.settle(activity);
    }

    @Test
    public void theScannerIsOfferedOnlyWithRecentPlayServices() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        // With no Play services installed, scanning is unavailable and scanDocument reports so.
        assertFalse(bridge(activity).scanAvailable());
        bridge(activity).scanDocument(3);
        AppLauncher.settle(activity);
        assertEquals("[null,\"unavailable\"]", args("DocLocal.onScanned").toString());
        // One below ServiceVersion.minimum is refused, and the minimum itself is accepted.
        playServices(activity, ServiceVersion.minimum - 1);
        assertFalse(bridge(activity).scanAvailable());
        playServices(activity, ServiceVersion.minimum);
        assertTrue(bridge(activity).scanAvailable());
    }

    @Test
    public void aScanIsStartedAndItsPdfAndPagesLandInTheInbox() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        playServices(activity, ServiceVersion.minimum);
        bridge(activity).scanDocument(80);
        AppLauncher.settle(activity);
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(6, request.requestCode);
        // Sending the recorded request starts the ML Kit delegate screen, whose extras show the
        // scan options.
        request.send();
        Intent screen = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(GmsDocumentScanningDelegateActivity.class.getName(), screen.getComponent().getClassName());
        // The 80 pages asked for arrive as 50.
        assertEquals(50, screen.getIntExtra("pageLimit", 0));
        assertArrayEquals(new int[]{102, 101}, screen.getIntArrayExtra("resultFormats"));
        assertTrue(screen.getBooleanExtra("galleryImport", false) && screen.getBooleanExtra("autoCapture", false)
                && screen.getBooleanExtra("filters", false) && screen.getBooleanExtra("cleaning", false));

        Uri pdf = offered(activity, "scan.pdf", "%PDF scanned");
        Uri page1 = offered(activity, "p1.jpg", "page one"), page2 = offered(activity, "p2.jpg", "page two");
        // The result holds a two-page PDF and two page images, each read from content served by
        // offered.
        ScanResult result = new ScanResult(new ScanPage(pdf, 2, null),
                Arrays.asList(new ScanPage(null, 0, page1), new ScanPage(null, 0, page2)));
        scanned(activity, Activity.RESULT_OK, new Intent().putExtra("extra_scanning_result", result));
        JSONArray got = args("DocLocal.onScanned");
        assertTrue(got.isNull(1));
        JSONObject scan = got.getJSONObject(0);
        assertEquals(2, scan.getInt("pages"));
        // size is the PDF's byte count, twelve for its text. The url and images entries carry a
        // seven-character prefix before the inbox file name.
        assertEquals(12, scan.getInt("size"));
        assertEquals("%PDF scanned", Files.readString(new File(activity.inboxDir, scan.getString("url").substring(7)).toPath()));
        assertEquals("page two", Files.readString(new File(activity.inboxDir, scan.getJSONArray("images").getString(1).substring(7)).toPath()));

        // When one page image cannot be opened, the scan reports no images at all.
        ScanResult unreadable = new ScanResult(new ScanPage(pdf, 2, null),
                Arrays.asList(new ScanPage(null, 0, page1), new ScanPage(null, 0, Uri.parse("content://com.bradavio.alldoctopdf.files/scan/gone.jpg"))));
        scanned(activity, Activity.RESULT_OK, new Intent().putExtra("extra_scanning_result", unreadable));
        assertEquals(0, args("DocLocal.onScanned").getJSONObject(0).getJSONArray("images").length());
    }

    @Test
    public void aCancelledOrEmptyScanIsReported() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        // A cancelled scan reports cancel; an OK result with no scanning extra reports error.
        scanned(activity, Activity.RESULT_CANCELED, null);
        assertEquals("[null,\"cancel\"]", args("DocLocal.onScanned").toString());
        scanned(activity, Activity.RESULT_OK, new Intent());
        assertEquals("[null,\"error\"]", args("DocLocal.onScanned").toString());
    }
}
