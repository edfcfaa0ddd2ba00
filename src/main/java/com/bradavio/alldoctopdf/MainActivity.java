/*
 * Hosts a full-screen WebView that loads a local page from the appassets host. Path prefixes are
 * routed to asset and cache-directory handlers, and JavaScript talks to the app through
 * "AndroidBridge". Incoming intents, activity results and permission answers are turned into work
 * on a single-thread executor or into JavaScript calls built by callJs. Pending fields hold the
 * state of an outstanding request until its answer arrives, and pendingIntent parks an intent
 * until pageReady is true.
 */
package com.bradavio.alldoctopdf;

import storage.DocStore;

import app.tasks.ActivityTask;

import app.scan.ActivityActionTask;
import app.scan.AssetWebViewClient;
import app.scan.BackCallback;
import app.scan.BackCallbackRegistrar;
import app.scan.BackgroundTask;
import app.scan.JsBridge;
import app.scan.NetworkAvailabilityCallback;
import app.scan.NoOpCallback;
import app.scan.PermissionChromeClient;
import app.scan.ScanSaver;
import app.scan.ShareViewOrSaveTask;

import assets.AssetPathHandler;
import assets.PathRouter;
import assets.PathRule;

import session.SessionHelper;

import scanoptions.ScanPage;
import scanoptions.ScanResult;

import mapping.PathMapping;

import windowing.ViewHelper;
import windowing.WindowFitting;
import windowing.WindowFlags;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.Window;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * onActivityResult dispatches on the REQ_ codes and onRequestPermissionsResult on the PERM_
     * codes, so all six values must stay distinct.
     */
    public static final int REQ_SAF=1, REQ_SAVE=2, REQ_PHOTO=3, REQ_SCAN=6;
    public static final int PERM_VIDEO=4, PERM_CAMERA=5;
    public static final int NO_REQUEST = 0;

    /**
     * One worker thread, so file tasks run one at a time in submission order and never overlap on
     * inboxDir or outDir.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public WebView webView;
    /**
     * Read by onConfigurationChanged and onNewIntent to decide whether the page can receive calls
     * yet.
     */
    public boolean pageReady; 
    public File inboxDir, outDir;
    /**
     * pendingPhotoFile is consumed and cleared by the REQ_PHOTO result, and pendingSaveFile by
     * REQ_SAVE; pickMode is passed on to BackgroundTask and to DocLocal.onPicked.
     */
    public File pendingPhotoFile, pendingSaveFile; public String pendingSaveName, pickMode="pick";
    public NetworkAvailabilityCallback networkCallback;
    public SessionHelper sessionHelper;
    public DocStore entitlementStore; 
    /**
     * A WebView capture request waiting for the PERM_VIDEO answer; it is granted or denied, then
     * cleared.
     */
    public PermissionRequest pendingPermission;
    /**
     * Starts as the launch intent and is replaced in onNewIntent while the page is not ready.
     */
    public Intent pendingIntent; public DocStore resultHandler;

    /**
     * MediaSize takes width and height in thousandths of an inch (mils). Resolution is fixed at 300
     * and margins at none.
     */
    public static PrintAttributes buildPrintAttributes(int widthMils, int heightMils)
    {
    	// For example, US Letter (8.5 by 11 inches) is 8500 by 11000 mils.
    	return new PrintAttributes.Builder().
    	setMediaSize(new PrintAttributes.MediaSize("doclocal", "doclocal", widthMils, heightMils)).
    	setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300)).
    	setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();    	
    }
    /**
     * Empties f but leaves f itself; children go first because deleting a non-empty directory
     * fails, and a null listing (missing or not a directory) just returns.
     */
    public static void deleteRecursively(File f) { File[] a = f.listFiles(); if (a == null) return;
        for (File c : a) { if (c.isDirectory()) deleteRecursively(c); c.delete(); } }
    // copie puis ferme le flux d'entrée
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // The output stream stays open and is owned by the caller; read returns -1 at the end of
        // input.
        try (InputStream source = in) {
            byte[] buf = new byte[64 * 1024]; int n; while ((n = source.read(buf)) != -1) out.write(buf, 0, n); } }

    /**
     * Arguments are joined raw, so each must already be a JavaScript literal:
     * callJs("DocLocal.onPhoto", "null", "null") runs DocLocal.onPhoto(null,null), which is why
     * strings go through JSONObject.quote. Posting through runOnUiThread lets executor threads
     * call it.
     */
    public final void callJs(String fn, String... args) {
        StringBuilder js = new StringBuilder(fn).append('(').append(String.join(",", args)).append(')');
        runOnUiThread(new ActivityTask(this, 3, js));
    }
    public final String getDisplayName(Uri uri) {
        // Uses the provider's display name when the cursor has a non-null first row; a missing
        // cursor, an empty result or any exception falls through.
        try (android.database.Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getString(0);
        } catch (Exception e) {}
        // Fallback keeps the text after the last slash of the decoded last segment, for example
        // "primary:Docs/report.pdf" becomes "report.pdf", or "document" when there is none.
        String path = uri.getLastPathSegment();
        return path == null ? "document" : path.substring(path.lastIndexOf('/') + 1);
    }

    // gestion partage / ouverture de fichier 
    public final void handleIncomingIntent(Intent intent) {
        // Intents without an action are ignored, including custom-scheme links.
        if (intent == null || intent.getAction() == null) return;
        android.net.Uri data = intent.getData();
        // A custom-scheme link forwards only its "cle" parameter as a quoted string and never
        // reaches file handling.
        if (data != null && "alldoctopdf".equals(data.getScheme())) {
            String licence = data.getQueryParameter("cle");
            if (licence != null) callJs("DocLocal.onLicenceLink", JSONObject.quote(licence));
            return;
        }
        // mode tells the background task whether the files were shared ("send") or opened
        // ("view").
        ArrayList<android.net.Uri> uris = new ArrayList<>(); String mode;
        switch (intent.getAction()) {
            case Intent.ACTION_SEND:
                Uri single = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (single != null) uris.add(single);
                mode = "send"; break;
            case Intent.ACTION_SEND_MULTIPLE:
                ArrayList<Uri> many = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (many != null) uris.addAll(many);
                mode = "send"; break;
            case Intent.ACTION_VIEW:
                if (intent.getData() != null) uris.add(intent.getData());
                mode = "view"; break;
            default: return; 
        }
        // An empty list does nothing, so the page gets no callback.
        if (!uris.isEmpty()) executor.execute(new BackgroundTask(this, uris, mode)); 
    }

    // retourne une Uri de contenu sous le nom réel du fichier 
    public final Uri getShareUri(File f, String dir, String name) {
        try {
            // Copies into out/named-<dir>/ so the shared URI carries the real name; characters
            // such as \ / : * ? " < > | become "_", so "a/b:c.pdf" becomes "a_b_c.pdf".
            File shareDir = new File(outDir, "named-" + dir); shareDir.mkdirs();
            File target = new File(shareDir, name.replaceAll("[\\\\/:*?\"<>|]", "_"));
            // An existing target is reused without copying, so a second file with the same name in
            // the same dir keeps the first one's content.
            if (!target.exists())
                try (OutputStream deposit = new FileOutputStream(target)) { copyStream(new FileInputStream(f), deposit); }
            return FileProvider.getUriForFile(this, getPackageName() + ".files", target);
        } catch (IOException e) { android.util.Log.w("AllDocToPdf", "partage", e); callJs("DocLocal.onNoHandler"); return null; } 
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SCAN) { 
            // A cancel reports "cancel"; any other outcome without a result or a page URI reports
            // "error".
            if (resultCode == Activity.RESULT_CANCELED) resultHandler.failScan("cancel");
            else {
                // The result is read only for RESULT_OK with data.
                ScanResult result = resultCode == Activity.RESULT_OK && data != null
                        ? (ScanResult) data.getParcelableExtra("extra_scanning_result") : null;
                Uri scanUri = null;
                if (result != null) { ScanPage page = result.page; if (page != null) scanUri = page.uri; }
                if (scanUri == null) resultHandler.failScan("error");
                else executor.execute(
                        new ScanSaver(resultHandler, inboxDir, scanUri, result, result.page.pageCount));
            }
        }
        else if (requestCode == REQ_PHOTO) {
            // The pending file is taken and cleared first, so a later result can't reuse it; a
            // missing or zero-length photo is deleted and the page gets onPhoto(null, null).
            File photo = pendingPhotoFile; pendingPhotoFile = null;
            if (photo != null && resultCode == Activity.RESULT_OK && photo.exists() && photo.length() != 0)
                executor.execute(new ActivityTask(this, 1, photo));
            else { if (photo != null) photo.delete(); callJs("DocLocal.onPhoto", "null", "null"); }
        } else if (requestCode == REQ_SAF) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                // Multi-select arrives as ClipData, which takes precedence over getData; if
                // neither is present, an empty list is still handed to BackgroundTask.
                ClipData clip = data.getClipData();
                if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                else if (data.getData() != null) uris.add(data.getData());
                executor.execute(new BackgroundTask(this, uris, pickMode)); 
            } else callJs("DocLocal.onPicked", "[]", JSONObject.quote(pickMode));
        } else if (requestCode == REQ_SAVE && pendingSaveFile != null) {
            File file = pendingSaveFile; String name = pendingSaveName; pendingSaveFile = null;
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
                callJs("DocLocal.onSaved", JSONObject.quote(name), "null");
            else executor.execute(new ShareViewOrSaveTask(this, data.getData(), file, name));
        }
    }

    @SuppressWarnings("deprecation")
    @Override public final void onBackPressed() { callJs("DocLocal.onBack"); }  
    @SuppressWarnings("deprecation")
    @Override public final void onConfigurationChanged(Configuration c) {
        super.onConfigurationChanged(c);
        // Theme changes reach the page only after it is ready.
        if (pageReady) callJs("DocLocal.onNightMode"); 
    }
    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled","NewApi","JavascriptInterface"}) 
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inbox and out under the cache dir are wiped and recreated on each creation, so files
        // from earlier runs do not carry over.
        inboxDir = new File(getCacheDir(), "inbox"); outDir = new File(getCacheDir(), "out");
        deleteRecursively(inboxDir); deleteRecursively(outDir); inboxDir.mkdirs(); outDir.mkdirs(); 
        // Created before the path mappings because its backend is served as the /scans/ directory.
        resultHandler = new DocStore(this, 1);
        webView = new WebView(this); FrameLayout host = new FrameLayout(this);
        host.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)); setContentView(host); 
        // Affichage bord à bord : le contenu passe sous les barres système 
        Window w = getWindow();
        // Edge-to-edge layout uses WindowFitting on API 30 and later; older versions OR the layout
        // flags onto the existing system UI flags.
        if (Build.VERSION.SDK_INT >= 30) WindowFitting.setDecorFits(w, false);
        else w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // lecture qui initialise l'état statique de ViewHelper
        Field viewField = ViewHelper.field;
        WindowFlags.attach(host, new NoOpCallback());
        entitlementStore = new DocStore(this, 2); 
        sessionHelper = new SessionHelper(4);
        // Registration failures are only logged; networkCallback stays null when there is no
        // manager, so onDestroy skips unregistering.
        try { ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) cm.registerDefaultNetworkCallback(networkCallback = new NetworkAvailabilityCallback(this)); }
        catch (Exception e) { android.util.Log.w("AllDocToPdf", "reseau", e); }
        // Back gestuel (Android 13+ / palier 33) 
        if (Build.VERSION.SDK_INT >= 33)
            BackCallbackRegistrar.registerBackCallback(getOnBackInvokedDispatcher(),             	   
                    new BackCallback(0, this));
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true); s.setDomStorageEnabled(true);
        // File and content URL access are off, so local files reach the page only through the path
        // mappings below.
        s.setAllowFileAccess(false); 
        s.setAllowContentAccess(false); 
        s.setSupportZoom(false); 
        s.setMediaPlaybackRequiresUserGesture(false); // lecture média sans geste
        // The assets prefix serves app assets; the other prefixes serve the inbox, out and scan
        // directories.
        ArrayList<PathMapping> mappings = new ArrayList<>();
        mappings.add(new PathMapping("/assets/", new AssetPathHandler(this)));
        mappings.add(new PathMapping("/inbox/", new AssetPathHandler(this, inboxDir)));
        mappings.add(new PathMapping("/out/", new AssetPathHandler(this, outDir)));
        mappings.add(new PathMapping("/scans/", new AssetPathHandler(this, (File) resultHandler.backend))); 
        ArrayList<PathRule> rules = new ArrayList<>();
        // Rules keep the list order when handed to PathRouter.
        for (PathMapping mapping : mappings) rules.add(new PathRule(mapping.prefix, mapping.handler));
        PathRouter pathRouter = new PathRouter(rules);
        webView.setWebChromeClient(new PermissionChromeClient(this));
        webView.setWebViewClient(new AssetWebViewClient(this, pathRouter));
        // The page sees the bridge as window.AndroidBridge.
        webView.addJavascriptInterface(new JsBridge(this, entitlementStore), "AndroidBridge");
        // The launch intent is kept in pendingIntent rather than handled now, because the page has
        // not loaded yet.
        pendingIntent = getIntent(); webView.loadUrl("https://appassets.androidplatform.net/assets/web/index.html");
    }
    @Override public final void onDestroy() {
        // Tasks already queued still run, and shutdown does not wait for them.
        executor.shutdown(); // n'accepte plus de travail
        if (networkCallback != null)
            try { getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback); } catch (Exception ignored) {}
        super.onDestroy();
    } 
    @Override public final void onNewIntent(Intent intent) {
        // setIntent makes getIntent return this newest intent.
        super.onNewIntent(intent); setIntent(intent);
        // page pas encore prête : l'intent est gardé pour plus tard 
        if (pageReady) handleIncomingIntent(intent); else pendingIntent = intent; 
    }
    @SuppressWarnings("deprecation")
    @Override public final void onResume() { super.onResume(); }
    @Override public final void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
        super.onRequestPermissionsResult(requestCode, perms, results);
        // Only the first result is read; an empty results array, as after an interrupted request,
        // counts as denied.
        boolean granted = results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == PERM_VIDEO && pendingPermission != null) {
            // Grants video capture only.
            if (granted) pendingPermission.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
            else pendingPermission.deny();
            pendingPermission = null; 
        } else if (requestCode == PERM_CAMERA) {
            if (granted) {
                // Even after a grant, CAMERA is checked again and the outcome picks
                // ActivityActionTask 1 or 2.
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    runOnUiThread(new ActivityActionTask(this, 1));
                else
                    runOnUiThread(new ActivityActionTask(this, 2));
            } else callJs("DocLocal.onPhoto", "null", JSONObject.quote("no-camera"));
        }
    }
}
