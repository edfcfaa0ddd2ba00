/*
 * Copies a finished scan, a content-URI PDF plus optional page images, into folder under random
 * UUID names and reports the result to the page through DocLocal.onScanned. The PDF is copied
 * first; any failure there, or in building the reply, ends in store.failScan("error"). Page images
 * are copied one by one, and an unreadable page empties the image list without failing the scan.
 * Paths sent to the page are "/inbox/" plus the UUID name.
 */
package app.scan;

import android.net.Uri;
import android.util.Log;

import com.bradavio.alldoctopdf.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import scanoptions.ScanPage;
import scanoptions.ScanResult;
import storage.DocStore;

/** Copie le PDF et les pages du scanner dans le dossier de réception, puis prévient le JS. */
public final class ScanSaver implements Runnable {

    public final DocStore store;
    public final int pages;
    public final Uri uri;
    public final ScanResult result;
    public final File folder;

    public ScanSaver(DocStore docStore, File folder, Uri uri, ScanResult scanResult, int pages) {
        this.store = docStore;
        this.folder = folder;
        this.uri = uri;
        this.result = scanResult;
        this.pages = pages;
    }

    @Override // java.lang.Runnable
    public final void run() {
        final MainActivity activity = (MainActivity) store.context;
        try {
            final String uuid = UUID.randomUUID().toString();
            final File pdf = new File(folder, uuid);
            // Both streams close in try-with-resources; openInputStream can return null, which is
            // turned into an IOException so the failure path runs.
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 FileOutputStream out = new FileOutputStream(pdf)) {
                if (in == null) {
                    throw new IOException("PDF du scanner illisible");
                }
                MainActivity.copyStream(in, out);
            }
            JSONArray images = new JSONArray();
            // A result with no page list sends an empty images array.
            if (result.pages != null) {
                for (Object item : result.pages) {
                    final ScanPage page = (ScanPage) item;
                    final String pageUuid = UUID.randomUUID().toString();
                    try (InputStream pageIn = activity.getContentResolver().openInputStream(page.imageUri);
                         FileOutputStream pageOut = new FileOutputStream(new File(folder, pageUuid))) {
                        if (pageIn == null) {
                            throw new IOException("page du scanner illisible");
                        }
                        MainActivity.copyStream(pageIn, pageOut);
                        images.put("/inbox/" + pageUuid);
                    } catch (Exception e) {
                        // Une page illisible : aucune image n'est renvoyée.
                        Log.w("AllDocToPdf", "page", e);
                        // Replacing the array drops paths already added, so the page gets either
                        // every page or none.
                        images = new JSONArray();
                        break;
                    }
                }
            }
            // The reply holds the PDF size, its path, the page count given by the caller and the
            // image paths; the extra "null" argument is passed to callJs as is.
            activity.callJs("DocLocal.onScanned", new JSONObject().put("size", pdf.length()).put("url", "/inbox/" + uuid)
                    .put("pages", pages).put("images", images).toString(), "null");
        } catch (Exception t) {
            Log.w("AllDocToPdf", "scan", t);
            store.failScan("error");
        }
    }
}
