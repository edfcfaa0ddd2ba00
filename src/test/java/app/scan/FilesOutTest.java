/*
 * Drives the page bridge of a freshly launched activity and checks each way an output file leaves
 * the app. Each test first fills a file in out/ with output, which asks the bridge for a new name
 * and appends one Base64 chunk. The file is then saved into Downloads through a content provider
 * registered under the MediaStore authority, handed to a chooser for sending or viewing, or kept
 * in the scan library. The bridge's answers to the page are read back from the scripts the
 * recording WebView captured, through args and lastCall.
 */
package app.scan;

import static app.scan.FilesInTest.args;
import static app.scan.FilesInTest.bridge;
import static app.scan.FilesInTest.lastCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;

import com.bradavio.alldoctopdf.AppLauncher;
import com.bradavio.alldoctopdf.MainActivity;
import com.bradavio.alldoctopdf.RecordingWebView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Output files written, saved, shared or opened, and the scan library. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class FilesOutTest {
    MainActivity activity;
    JsBridge bridge;

    @Before
    public void start() throws Exception {
        activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        bridge = bridge(activity);
    }

    /**
     * Returns the name beginFile gave, so later calls can address the same file; NO_WRAP keeps the
     * chunk on one line.
     */
    String output(String text) throws Exception {
        String name = bridge.beginFile();
        assertTrue(bridge.appendChunk(name, Base64.encodeToString(text.getBytes(), Base64.NO_WRAP)));
        return name;
    }

    @Test
    public void chunksAppendInOrderAndStayInsideOut() throws Exception {
        String name = output("Hello, ");
        // Each beginFile call yields a fresh name, so two outputs do not share a file.
        assertNotEquals(name, bridge.beginFile());
        // A second chunk in DEFAULT encoding, which may wrap lines, is still decoded and appended
        // after the first.
        assertTrue(bridge.appendChunk(name, Base64.encodeToString("world".getBytes(), Base64.DEFAULT)));
        assertEquals("Hello, world", Files.readString(new File(activity.outDir, name).toPath()));
        // A name that climbs out of out/ is refused, and no file appears in the inbox it points
        // at.
        assertFalse(bridge.appendChunk("../inbox/x", "AAAA"));
        assertFalse(new File(activity.inboxDir, "x").exists());
    }

    /** MediaStore's Downloads, as the device's media provider keeps them. */
    public static class Downloads extends ContentProvider {
        /**
         * These fields are static because Robolectric builds the provider itself: the test sets
         * file and refuse and reads values through them. values holds the last ContentValues
         * passed to insert.
         */
        static ContentValues values;
        static File file;
        static boolean refuse;

        public boolean onCreate() { return true; }
        /**
         * Records the values, then answers with the table URI plus row 7, or null when refuse is
         * set.
         */
        public Uri insert(Uri uri, ContentValues v) { values = v; return refuse ? null : Uri.withAppendedPath(uri, "7"); }
        /**
         * Every opened row writes into the temp file the test chose, in the mode the caller asked
         * for.
         */
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void saveGoesIntoDownloadsThroughMediaStore() throws Exception {
        // Registers Downloads under MediaStore.AUTHORITY, so the app's MediaStore calls reach it.
        Robolectric.setupContentProvider(Downloads.class, MediaStore.AUTHORITY);
        Downloads.file = File.createTempFile("saved", ".pdf");
        Downloads.refuse = false;
        String name = output("%PDF saved");
        bridge.save(name, "Report.pdf", "application/pdf");
        AppLauncher.settle(activity);
        JSONArray got = args("DocLocal.onSaved");
        assertEquals(name, got.getString(0));
        // The saved URI starts with the Downloads collection URI, because insert appended its row
        // to it.
        assertTrue(got.getString(1).startsWith(MediaStore.Downloads.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("%PDF saved", Files.readString(Downloads.file.toPath()));
        // The insert names the target folder, the type and the display title.
        assertEquals("Download/All Doc to PDF", Downloads.values.getAsString(MediaStore.Downloads.RELATIVE_PATH));
        assertEquals("application/pdf", Downloads.values.getAsString(MediaStore.Downloads.MIME_TYPE));
        assertEquals("Report.pdf", Downloads.values.getAsString(MediaStore.Downloads.DISPLAY_NAME));

        // When insert returns null, onSaved still arrives with the out/ name but with a null URI.
        Downloads.refuse = true;
        name = output("again");
        bridge.save(name, "Other.pdf", "application/pdf");
        AppLauncher.settle(activity);
        assertEquals(name, args("DocLocal.onSaved").getString(0));
        assertTrue(args("DocLocal.onSaved").isNull(1));
    }

    /**
     * Takes the next started activity, requires it to be a chooser that grants read permission on
     * the wrapped intent, and returns that wrapped intent.
     */
    Intent chosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue((inner.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return inner;
    }

    /**
     * Reads a content URI into a string through the resolver, as a receiving app would.
     */
    String read(Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void shareAndOpenHandTheFileOnUnderItsTitle() throws Exception {
        String name = output("%PDF shared");
        bridge.share(name, "application/pdf", "My file.pdf");
        AppLauncher.settle(activity);
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream goes through the app's own file provider, and its last segment is the title
        // given, not the out/ name.
        assertEquals("com.bradavio.alldoctopdf.files", stream.getAuthority());
        assertEquals("My file.pdf", stream.getLastPathSegment());
        assertEquals("%PDF shared", read(stream));

        bridge.open(name, "text/plain", "Notes.txt");
        AppLauncher.settle(activity);
        Intent view = chosen();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("Notes.txt", view.getData().getLastPathSegment());

        // With checkActivities on, Robolectric throws when no activity resolves a started intent;
        // the app then answers the page with onNoHandler and no arguments.
        shadowOf(activity.getApplication()).checkActivities(true);
        bridge.share(name, "application/pdf", "My file.pdf");
        AppLauncher.settle(activity);
        assertEquals("DocLocal.onNoHandler()", lastCall("DocLocal.onNoHandler"));
    }

    @Test
    public void theLibraryKeepsListsAndDeletes() throws Exception {
        // keepScan copies an out/ file into the library and returns its entry as JSON, whose file
        // field names the copy.
        JSONObject first = new JSONObject(bridge.keepScan(output("%PDF one"), "One", 1));
        JSONObject second = new JSONObject(bridge.keepScan(output("%PDF two"), "Two", 2));
        // A path climbing out of out/ keeps nothing and returns null.
        assertNull(bridge.keepScan("../missing", "x", 1));
        JSONArray list = new JSONArray(bridge.listScans());
        assertEquals(2, list.length());
        // Two is listed first; size is the byte count, eight for the text kept as One.
        assertEquals("Two", list.getJSONObject(0).getString("name"));
        assertEquals(2, list.getJSONObject(0).getInt("pages"));
        assertEquals(8, list.getJSONObject(1).getInt("size"));

        // The result handler's backend is the library folder. After a copy is deleted behind the
        // bridge's back, the next listing drops that entry, and the index read afterwards holds
        // one entry too.
        File library = (File) activity.resultHandler.backend;
        assertTrue(new File(library, first.getString("file")).delete());
        assertEquals(1, new JSONArray(bridge.listScans()).length());
        assertEquals(1, activity.resultHandler.readIndex().length());

        // deleteScan refuses a name with a parent step.
        assertFalse(bridge.deleteScan("../index.json"));
        assertTrue(bridge.deleteScan(second.getString("file")));
        assertFalse(new File(library, second.getString("file")).exists());
        assertEquals("[]", bridge.listScans());
    }

    @Test
    public void aKeptScanIsOpenedOrSharedUnderItsName() throws Exception {
        String file = new JSONObject(bridge.keepScan(output("%PDF kept"), "Kept", 1)).getString("file");
        bridge.openScanFile(file, "Kept.pdf");
        AppLauncher.settle(activity);
        Intent view = chosen();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The type is application/pdf, although openScanFile was given only a title.
        assertEquals("application/pdf", view.getType());
        assertEquals("Kept.pdf", view.getData().getLastPathSegment());
        assertEquals("%PDF kept", read(view.getData()));

        bridge.shareScanFile(file, "Kept.pdf");
        AppLauncher.settle(activity);
        assertEquals(Intent.ACTION_SEND, chosen().getAction());

        bridge.openScanFile("../index.json", "x");
        bridge.shareScanFile("gone.pdf", "x");
        AppLauncher.settle(activity);
        // Both the climbing name and the missing file are reported as onScanMissing, two scripts
        // in all, the last one carrying gone.pdf. Neither reaches a chooser, so there is no
        // onNoHandler.
        assertEquals("[\"gone.pdf\"]", args("DocLocal.onScanMissing").toString());
        assertEquals(2, RecordingWebView.scripts.stream().filter(s -> s.startsWith("DocLocal.onScanMissing")).count());
        assertNull(lastCall("DocLocal.onNoHandler"));
    }
}
