package com.bradavio.alldoctopdf;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would, with Robolectric as its host: the launcher intent, or with
 * -Dfile=PATH that file handed in as ACTION_VIEW. The launcher does the WebView's part: it asks
 * the WebView client for the page and reports the page finished. It prints the URL loaded, what
 * the asset route served for it and each DocLocal call that the native side made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Starts MainActivity with the intent and lets the page finish loading. */
    public static MainActivity launch(Intent intent) throws Exception {
        RecordingWebView.scripts.clear();
        installProviders();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        WebView webView = activity.webView;
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse page = client.shouldInterceptRequest(webView, get(url));
        System.out.println("loaded: " + url);
        System.out.println("served: " + (page.getStatusCode() == 0 ? 200 : page.getStatusCode()) + " " + page.getMimeType() + " "
                + page.getData().readAllBytes().length + " bytes");
        client.onPageFinished(webView, url);
        settle(activity);
        return activity;
    }

    /** The device's part that Robolectric leaves out: the manifest's content providers start with the app. */
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers)
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class));
    }

    /** Waits for the tasks queued on the app's executor, then runs what they posted to the UI thread. */
    public static void settle(MainActivity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GET request of the WebView for url. */
    public static WebResourceRequest get(String url) {
        return request("GET", url);
    }

    public static WebResourceRequest request(String method, String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void start() throws Exception {
        String path = System.getProperty("file", "");
        Intent intent = path.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path).getAbsoluteFile()));
        launch(intent);
        for (String script : RecordingWebView.scripts) System.out.println("page call: " + script);
    }
}
