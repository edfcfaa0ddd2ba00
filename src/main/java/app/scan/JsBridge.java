/*
 * Exposes methods that the page's JavaScript calls through the WebView, so each runs off the UI
 * thread. UI work is posted with runOnUiThread to task objects, file work goes to
 * activity.executor, and OCR gets its own thread. Names supplied by JS are checked with isInside
 * against activity.outDir before any file is read, written or deleted. Licence data and usage
 * counters live in entitlementStore's SharedPreferences; the scan library index lives in
 * activity.resultHandler, and every read and rewrite of that index is done while synchronized on
 * it.
 */
package app.scan;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.bradavio.alldoctopdf.MainActivity;
import com.bradavio.alldoctopdf.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.textscan.LicenseVerifier;
import app.textscan.TextRecognizer;
import playservices.Availability;
import playservices.ServiceVersion;
import storage.DocStore;

public final class JsBridge {

    /**
     * Its backend is used as SharedPreferences and its context as a Context, for the licence key
     * and usage counters.
     */
    public final DocStore entitlementStore;
    public final MainActivity activity;

    public JsBridge(MainActivity mainActivity, DocStore store) {
        this.activity = mainActivity;
        this.entitlementStore = store;
    }

    @JavascriptInterface
    public String appVersion() {
        // A fixed JSON string; it is not read from the package.
        return "{\"code\":3,\"name\":\"1.1.1\",\"store\":\"direct\"}";
    }

    @JavascriptInterface
    public String activate(final String key) {
        final DocStore store = this.entitlementStore;
        String cleaned = "";
        // Stripping the listed characters turns a pasted «AB-CD» or " AB CD " into AB-CD or ABCD
        // before verification.
        if (key != null) {
            // Retire les espaces et guillemets collés avec la clé.
            cleaned = key.replaceAll("[\\s\"'\u00ab\u00bb\u201c\u201d]", "");
        }
        final String installId = store.installId();
        // The key is stored only when verification returns non-null; the licence JSON is returned
        // either way, so the page sees the current state after both outcomes.
        if (LicenseVerifier.verify(cleaned, store.appIdentity(),
                ((Context) store.context).getString(2131558455).trim(), store.deviceIdentity(), installId) != null) {
            ((SharedPreferences) store.backend).edit().putString("key", cleaned).apply();
        }
        return store.licenceJson(null);
    }

    @JavascriptInterface
    public boolean appendChunk(final String name, final String b64) {
        try {
            // name is relative to outDir; one that resolves outside it is refused before
            // any byte is written.
            final File target = new File(activity.outDir, name);
            // Passing "." makes the base the canonical path of outDir itself.
            if (!isInside(new File(activity.outDir, "."), target)) {
                return false;
            }
            final byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
            try (OutputStream stream = new FileOutputStream(target, true)) {
                stream.write(bytes);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix check, so a name such as
     * "../x" cannot slip through.
     */
    private static boolean isInside(final File dir, final File file) {
        try {
            final String base = dir.getCanonicalPath();
            final String path = file.getCanonicalPath();
            // The trailing separator keeps a sibling from matching: with base /a/out, /a/out2/f
            // fails the test, and so does /a/out itself; a base that already ends in a separator,
            // such as the root, is used as it is.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public String beginFile() {
        // Returns a fresh random name; no file is created here.
        return UUID.randomUUID().toString();
    }

    @JavascriptInterface
    public void buy(final String productId) {
    }

    @JavascriptInterface
    public void completeUpdate() {
        activity.runOnUiThread(new DispatchTask(0, this));
    }

    @JavascriptInterface
    public void copyText(final String text) {
        // Kind 3 reaches the clipboard branch of ActionTask.
        activity.runOnUiThread(new ActionTask(this, text, 3));
    }

    @JavascriptInterface
    public void countPdfConversion() {
        final DocStore store = this.entitlementStore;
        final String day = DocStore.today();
        final SharedPreferences p = (SharedPreferences) store.backend;
        // The count resets when the stored day differs: a stored day from yesterday with count 4
        // gives 1 today, and the same day with 4 gives 5.
        final boolean s = p.getString("day", "").equals(day);

        final int count = s ? p.getInt("count", 0) : 0;
        p.edit().putString("day", day).putInt("count", count + 1).apply();
    }

    @JavascriptInterface
    public void countToPdf() {
        final DocStore store = this.entitlementStore;
        // Same reset rule as the daily counter, keyed on a six-digit year and month; its own keys
        // keep it apart from the daily count.
        final String month = new SimpleDateFormat("yyyyMM", Locale.ROOT).format(new Date());
        final SharedPreferences p = (SharedPreferences) store.backend;
        final boolean s = p.getString("month2", "").equals(month);

        final int count = s ? p.getInt("month2count", 0) : 0;
        p.edit().putString("month2", month).putInt("month2count", count + 1).apply();
    }

    @JavascriptInterface
    public boolean deleteScan(final String fileName) {
        final DocStore scanLibrary = this.activity.resultHandler;
        // Holding the library lock keeps the delete and the index rewrite from interleaving with
        // listScans or keepScan.
        synchronized (scanLibrary) {
            boolean deleted = false;
            // Only letters, digits and hyphens before .pdf pass, so no path separator reaches the
            // library folder; names made by keepScan, a UUID plus .pdf, match.
            if (fileName != null && fileName.matches("[A-Za-z0-9-]+\\.pdf")) {
                new File((File) scanLibrary.backend, fileName).delete();
                final JSONArray all = scanLibrary.readIndex();
                final JSONArray items = new JSONArray();
                for (int i = 0; i < all.length(); ++i) {
                    final JSONObject e = all.optJSONObject(i);
                    if (e != null && !fileName.equals(e.optString("file"))) {
                        items.put(e);
                    }
                }
                // The index is rewritten and true returned even when the file was already gone or
                // had no entry.
                scanLibrary.writeIndex(items);
                deleted = true;
            }
            return deleted;
        }
    }

    @JavascriptInterface
    public void exit() {
        activity.runOnUiThread(new ActivityActionTask(activity, 0));
    }

    @JavascriptInterface
    public boolean isNightMode() {
        // Masking keeps only the night bits of uiMode, so other mode flags don't affect the
        // result.
        return (this.activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    // Copie un PDF reçu dans la bibliothèque et l'ajoute en tête de l'index.
    @JavascriptInterface
    public String keepScan(final String fileName, final String name, final int pages) {
        final File file = new File(activity.outDir, fileName);
        String result = null;
        // The source must lie inside outDir and be a regular file; otherwise nothing is copied and
        // null is returned.
        if (isInside(new File(activity.outDir, "."), file) && file.isFile()) {
            final DocStore store = activity.resultHandler;
            synchronized (store) {
                try {
                    // The copy gets a new random name, so the name shown to the user never becomes
                    // a file path.
                    final String stored = UUID.randomUUID().toString() + ".pdf";
                    final File copy = new File((File) store.backend, stored);
                    try (FileOutputStream out = new FileOutputStream(copy)) {
                        MainActivity.copyStream(new FileInputStream(file), out);
                    }
                    final JSONObject entry = new JSONObject().put("file", stored).put("name", name).put("pages", pages)
                            .put("date", System.currentTimeMillis()).put("size", copy.length());
                    final JSONArray old = store.readIndex();
                    // The new entry goes first and the old ones follow, which keeps the index
                    // newest first.
                    final JSONArray items = new JSONArray().put(entry);
                    for (int i = 0; i < old.length(); ++i) {
                        items.put(old.get(i));
                    }
                    store.writeIndex(items);
                    result = entry.toString();
                } catch (Exception ex) {
                    // Any failure is logged and leaves result null, so the page sees null as it
                    // does for a refused file.
                    Log.w("AllDocToPdf", "bibliotheque", ex);
                }
            }
        }
        return result;
    }

    @JavascriptInterface
    public String licenceInfo() {
        return this.entitlementStore.licenceJson("{}");
    }

    // Fichiers scannés mémorisés, le plus récent d'abord ; les entrées dont le PDF a disparu sont retirées.
    @JavascriptInterface
    public String listScans() {
        final DocStore store = this.activity.resultHandler;
        synchronized (store) {
            final JSONArray all = store.readIndex();
            final JSONArray kept = new JSONArray();
            for (int i = 0; i < all.length(); ++i) {
                final JSONObject entry = all.optJSONObject(i);
                if (entry != null && new File((File) store.backend, entry.optString("file")).isFile()) {
                    kept.put(entry);
                }
            }
            // The index is rewritten only when an entry was pruned, sparing a write on the usual
            // path.
            if (kept.length() != all.length()) {
                store.writeIndex(kept);
            }
            return kept.toString();
        }
    }

    @JavascriptInterface
    public void open(final String fileName, final String mime, final String title) {
        // Mode 1 of ShareViewOrSaveTask; share below passes 0 for the same file.
        activity.executor.execute(new ShareViewOrSaveTask(activity, fileName, title, mime, 1));
    }

    // Ouvre un fichier mémorisé de la bibliothèque.
    @JavascriptInterface
    public void openScanFile(final String fileName, final String title) {
        activity.executor.execute(new PickOrShareTask(activity, fileName, title, false, 0));
    }

    @JavascriptInterface
    public void openUrl(final String url) {
        // Only URLs under the configured base followed by "/" open: with base B, B/page passes but
        // Bother does not, and an empty base refuses every URL.
        final String host = activity.getString(R.string.site_base).trim();
        if (url != null && !host.isEmpty() && url.startsWith(host.concat("/"))) {
            activity.runOnUiThread(new ActionTask(this, url, 0));
        }
    }

    @JavascriptInterface
    public void openWhatsApp(final String url) {
        // Anything without this prefix is ignored with no reply to the page.
        if (url != null && url.startsWith("https://wa.me/")) {
            this.activity.runOnUiThread(new ActionTask(this, url, 2));
        }
    }

    @JavascriptInterface
    public void pickFiles() {
        // A fixed shortcut for pickFilesOf with mode "pick", any MIME type and multiple selection.
        activity.runOnUiThread(new PickOrShareTask(activity, "pick", "*/*", true, 1));
    }

    @JavascriptInterface
    public void pickFilesOf(final String mime, final boolean multi, final String mode) {
        activity.runOnUiThread(new PickOrShareTask(activity, mode, mime, multi, 1));
    }

    @JavascriptInterface
    public void printPage(final String fileName, final String job, final int widthMils, final int heightMils) {
        activity.runOnUiThread(new SilentPrintTask(activity, widthMils, heightMils, job, fileName));
    }

    // Impression avec la boîte de dialogue système.
    @JavascriptInterface
    public void printWithDialog(final String job, final int widthMils, final int heightMils) {
        activity.runOnUiThread(new PrintTask(activity, job, widthMils, heightMils));
    }

    @JavascriptInterface
    public void recognizeText(final String fileName) {
        final File file = new File(activity.outDir, fileName);
        // An escaping name gets the same null result as an unreadable image, so the page always
        // gets an answer.
        if (!isInside(new File(activity.outDir, "."), file)) {
            TextRecognizer.sendTextResult(activity, fileName, null, "image");
            return;
        }
        Bitmap decodeFile;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the sample size is chosen before any
            // pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            final BitmapFactory.Options inOut = new BitmapFactory.Options();
            final int max = Math.max(options.outWidth, options.outHeight);
            inOut.inSampleSize = 1;
            // Sous-échantillonne jusqu'à ne plus dépasser 6000 px de côté.
            while (max / inOut.inSampleSize > 6000) {
                inOut.inSampleSize *= 2;
            }
            decodeFile = BitmapFactory.decodeFile(file.getPath(), inOut);
            if (decodeFile != null) {
                // After subsampling the bitmap is scaled down again with 3000 as the limit before
                // OCR.
                decodeFile = TextRecognizer.scaleDown(decodeFile, 3000);
            }
        } catch (Throwable t) {
            decodeFile = null;
        }
        // The input file is deleted after decoding whether decoding worked or not.
        file.delete();
        if (decodeFile == null) {
            TextRecognizer.sendTextResult(activity, fileName, null, "image");
        } else {
            // Recognition runs on its own thread named "ocr" rather than on the bridge thread.
            new Thread(new BackgroundTask(activity, fileName, decodeFile, 0), "ocr").start();
        }
    }

    @JavascriptInterface
    public void save(final String fileName, final String title, final String mime) {
        final File file = new File(activity.outDir, fileName);
        // A name that resolves outside outDir is dropped silently.
        if (!isInside(new File(activity.outDir, "."), file)) {
            return;
        }
        // Below API 29 the task runs on the UI thread; from 29 on it runs on the executor. The two
        // constructors take their arguments in different orders.
        if (Build.VERSION.SDK_INT < 29) {
            activity.runOnUiThread(new CreateOrSaveDownloadTask(activity, file, fileName, mime, title));
            return;
        }
        activity.executor.execute(new CreateOrSaveDownloadTask(activity, title, mime, file, fileName));
    }

    @JavascriptInterface
    public boolean scanAvailable() {
        final DocStore resultHandler = this.activity.resultHandler;
        try {
            // Any exception from the availability check is reported as unavailable instead of
            // reaching the page.
            return Availability.shared.check((MainActivity) resultHandler.context, ServiceVersion.minimum) == 0;
        } catch (Throwable t) {
            return false;
        }
    }

    @JavascriptInterface
    public void scanDocument(final int pageLimit) {
        final DocStore resultHandler = this.activity.resultHandler;
        ((MainActivity) resultHandler.context).runOnUiThread(new ScanStarter(resultHandler, pageLimit));
    }

    @JavascriptInterface
    public void setDarkBars(final boolean dark) {
        // Two fixed colours, picked by the dark flag; setThemeBars falls back to the same pair.
        final int bar = dark ? -16115676 : -1116936;
        activity.runOnUiThread(new SystemBarsTask(activity, bar, dark));
    }

    // Couleur hexadécimale fournie par le JS, rendue opaque.
    @JavascriptInterface
    public void setThemeBars(final boolean dark, final String bar) {
        int parseColor;
        try {
            // The '#' is removed and alpha forced on, so "#1a2b3c" becomes 0xff1a2b3c; a null or
            // unparsable value, or an eight-digit value above 7fffffff, throws and falls back to
            // the fixed colour.
            parseColor = Integer.parseInt(bar.trim().replace("#", ""), 16) | 0xff000000;
        } catch (Exception ignored) {
            parseColor = dark ? -16115676 : -1116936;
        }
        activity.runOnUiThread(new SystemBarsTask(activity, parseColor, dark));
    }

    @JavascriptInterface
    public void share(final String fileName, final String mime, final String title) {
        // Mode 0 of ShareViewOrSaveTask, where open uses 1.
        activity.executor.execute(new ShareViewOrSaveTask(activity, fileName, title, mime, 0));
    }

    @JavascriptInterface
    public void shareScanFile(final String fileName, final String title) {
        // The boolean true selects sharing; openScanFile passes false for the same library file.
        activity.executor.execute(new PickOrShareTask(activity, fileName, title, true, 0));
    }

    @JavascriptInterface
    public void shareText(final String text) {
        // Kind 1 is the share branch of ActionTask.
        activity.runOnUiThread(new ActionTask(this, text, 1));
    }

    @JavascriptInterface
    public void takePhoto() {
        // Without the camera permission action 1 asks for it; otherwise action 2 is posted.
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.runOnUiThread(new ActivityActionTask(activity, 1));
        } else {
            activity.runOnUiThread(new ActivityActionTask(activity, 2));
        }
    }
}
