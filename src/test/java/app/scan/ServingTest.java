/*
 * Drives the activity's WebViewClient directly with requests built by AppLauncher.
 * shouldInterceptRequest maps paths on the asset host to the inbox, out and scan library folders.
 * It passes the configured API paths on by returning null and answers everything else with 404.
 * shouldOverrideUrlLoading keeps navigation on the asset host.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.bradavio.alldoctopdf.AppLauncher;
import com.bradavio.alldoctopdf.MainActivity;
import com.bradavio.alldoctopdf.RecordingWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the WebView client serves, passes on or refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ServingTest {
    /**
     * The host under which the app's folders and assets are served.
     */
    static final String HOST = "https://appassets.androidplatform.net";
    MainActivity activity;
    WebViewClient client;

    @Before
    public void start() throws Exception {
        activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        client = shadowOf(activity.webView).getWebViewClient();
    }

    /**
     * Hands one request with the given method and URL to the client; a null answer means the
     * WebView loads it itself.
     */
    WebResourceResponse serve(String method, String url) {
        return client.shouldInterceptRequest(activity.webView, AppLauncher.request(method, url));
    }

    String body(WebResourceResponse response) throws Exception {
        return new String(response.getData().readAllBytes());
    }

    @Test
    public void foldersAreServedWithTheirMimeType() throws Exception {
        Files.writeString(new File(activity.inboxDir, "a.pdf").toPath(), "%PDF inbox");
        Files.writeString(new File(activity.outDir, "b.png").toPath(), "png out");
        // The result handler's backend is the scan library folder, which is served under /scans/.
        Files.writeString(new File((File) activity.resultHandler.backend, "c.pdf").toPath(), "%PDF kept");
        // The MIME type comes from the extension, pdf and png here.
        WebResourceResponse inbox = serve("GET", HOST + "/inbox/a.pdf");
        assertEquals("application/pdf", inbox.getMimeType());
        assertEquals("%PDF inbox", body(inbox));
        WebResourceResponse out = serve("GET", HOST + "/out/b.png");
        assertEquals("image/png", out.getMimeType());
        assertEquals("png out", body(out));
        assertEquals("%PDF kept", body(serve("GET", HOST + "/scans/c.pdf")));
    }

    @Test
    public void svgzIsInflated() throws Exception {
        // A gzip-compressed svgz file is served inflated.
        try (GZIPOutputStream gz = new GZIPOutputStream(new FileOutputStream(new File(activity.outDir, "i.svgz")))) {
            gz.write("<svg/>".getBytes());
        }
        assertEquals("<svg/>", body(serve("GET", HOST + "/out/i.svgz")));
    }

    @Test
    public void aPathClimbingOutOfItsFolderGetsAnEmptyResponse() throws Exception {
        Files.writeString(new File(activity.outDir, "secret").toPath(), "x");
        // A path that leaves inbox through a parent step gets a response with no data and no type,
        // rather than null, so the WebView does not fetch it itself.
        WebResourceResponse response = serve("GET", HOST + "/inbox/../out/secret");
        assertNull(response.getData());
        assertNull(response.getMimeType());
    }

    @Test
    public void onlyTheApiOfTheConfiguredOriginPasses() throws Exception {
        // api_base is the configured origin; only GET version.json and GET or POST api/licence
        // return null and go to the network.
        String api = activity.getString(com.bradavio.alldoctopdf.R.string.api_base);
        assertNull(serve("GET", api + "/version.json"));
        assertNull(serve("GET", api + "/api/licence"));
        assertNull(serve("POST", api + "/api/licence"));
        // A wrong method, another path or another origin gets a 404, with an empty body.
        assertEquals(404, serve("POST", api + "/version.json").getStatusCode());
        assertEquals(404, serve("GET", api + "/other").getStatusCode());
        WebResourceResponse elsewhere = serve("GET", "https://example.org/api/x");
        assertEquals(404, elsewhere.getStatusCode());
        assertEquals("", body(elsewhere));
    }

    @Test
    public void navigationOffTheAssetHostIsCancelled() {
        // The client returns true to cancel loading another origin, while the asset index page
        // loads.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, AppLauncher.get("https://example.org/")));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, AppLauncher.get(HOST + "/assets/web/index.html")));
    }
}
