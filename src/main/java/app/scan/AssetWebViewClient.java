package app.scan;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import assets.AssetPathHandler;
import assets.PathRouter;
import assets.PathRule;

import com.bradavio.alldoctopdf.MainActivity;
import com.bradavio.alldoctopdf.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import util.Holder;

/**
 * Serves routed https requests from files or app assets and lets a short allow-list of API calls
 * through. Every other request gets an empty 404.
 */
public final class AssetWebViewClient extends WebViewClient {

    public final MainActivity activity;
    public final PathRouter rules;

    public AssetWebViewClient(MainActivity activity, PathRouter rules) {
        this.activity = activity;
        this.rules = rules;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // pageReady is set before the pending intent is handled, so the handler sees the page as
        // ready.
        activity.pageReady = true;
        if (activity.pendingIntent != null) {
            Intent pending = activity.pendingIntent;
            // The field is cleared before handling so a later or re-entrant page-finished callback
            // cannot deliver the same intent twice.
            activity.pendingIntent = null;
            activity.handleIncomingIntent(pending);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        WebResourceResponse response = null;

        // Routes are tried in order. The first one whose authority and path prefix match decides
        // the response, even when opening the resource fails.
        for (PathRule rule : rules.routes) {
            AssetPathHandler resourceHandler;
            // Only https URLs can match.
            if (url.getScheme().equals("https") &&
                    url.getAuthority().equals(rule.authority) &&
                    url.getPath().startsWith(rule.pathPrefix)) {
                resourceHandler = rule.handler;
            } else {
                resourceHandler = null;
            }
            if (resourceHandler == null) continue;

            // Strips the route prefix. For example, prefix "/assets/" and path "/assets/a.svg"
            // leave "a.svg".
            String handledPath = url.getPath().replaceFirst(rule.pathPrefix, "");

            switch (resourceHandler.kind) {
                case 0: {
                    File file = (File) resourceHandler.source;

                    try {
                        String canonicalDirPath = Holder.canonicalDirPath(file);
                        String canonicalFilePath = new File(file, handledPath).getCanonicalPath();
                        // Canonical paths resolve ".." and links, so a request that climbs out of
                        // the mounted directory fails the prefix test and gets an empty response.
                        File canonicalFile = canonicalFilePath.startsWith(canonicalDirPath) ? new File(canonicalFilePath) : null;
                        if (canonicalFile != null) {
                            InputStream stream = new FileInputStream(canonicalFile);
                            // .svgz files are gzip-compressed SVG and are inflated so the page
                            // receives plain SVG.
                            if (canonicalFile.getPath().endsWith(".svgz")) {
                                stream = new GZIPInputStream(stream);
                            }
                            String mimeType = Holder.guessMimeType(handledPath);
                            response = new WebResourceResponse(mimeType, null, stream);
                        } else {
                            Log.e("WebViewAssetLoader", String.format("The requested file: %s is outside the mounted directory: %s", handledPath, file));
                            // An empty response, not null, keeps the request from going on to the
                            // network.
                            response = new WebResourceResponse(null, null, null);
                        }
                    } catch (IOException e) {
                        Log.e("WebViewAssetLoader", "Error opening the requested path: " + handledPath, e);
                        response = new WebResourceResponse(null, null, null);
                    }
                    break;
                }
                default:
                    try {
                        Holder holder = (Holder) resourceHandler.source;
                        // Asset paths are relative, so one leading slash is dropped. A lone "/" is
                        // left as it is.
                        String assetPath = handledPath.length() > 1 && handledPath.charAt(0) == '/'
                                ? handledPath.substring(1)
                                : handledPath;

                        MainActivity activity = (MainActivity) holder.value;
                        InputStream stream = activity.getAssets().open(assetPath, AssetManager.ACCESS_STREAMING);
                        if (assetPath.endsWith(".svgz")) {
                            stream = new GZIPInputStream(stream);
                        }
                        String mimeType = Holder.guessMimeType(handledPath);
                        response = new WebResourceResponse(mimeType, null, stream);
                    } catch (IOException e) {
                        Log.e("WebViewAssetLoader", "Error opening asset path: " + handledPath, e);
                        response = new WebResourceResponse(null, null, null);
                    }
                    break;
            }
            break;
        }
        // Any matched route ends here, including its empty error responses.
        if (response != null) return response;

        // Only GET /version.json and GET/POST /api/... on the configured origin may pass through
        String apiBase = activity.getString(R.string.api_base).trim();

        boolean allowedApi = false;

        if (!apiBase.isEmpty()) {
            String scheme = url.getScheme();
            String host = url.getHost();
            int port = url.getPort();

            StringBuilder originBuilder = new StringBuilder();
            originBuilder.append(scheme).append("://").append(host);
            // getPort gives -1 when the URL has no explicit port, so api_base must include a port
            // exactly when requests carry one.
            if (port > 0) originBuilder.append(":").append(port);
            String requestOrigin = originBuilder.toString();
            String requestPath = url.getPath() != null ? url.getPath() : "";

            if (apiBase.equals(requestOrigin)) {
                String method = request.getMethod();
                if ("/version.json".equals(requestPath)) {
                    allowedApi = "GET".equalsIgnoreCase(method);
                } else {
                    allowedApi = requestPath.startsWith("/api/")
                            && ("GET".equalsIgnoreCase(method) || "POST".equalsIgnoreCase(method));
                }
            }
        }
        // Returning null lets the WebView perform the request itself.
        if (allowedApi) return null;

        // Blocked requests get an empty 404 instead of reaching the network.
        return new WebResourceResponse("text/plain", "utf-8", HttpURLConnection.HTTP_NOT_FOUND, "Not Found", null, new ByteArrayInputStream(new byte[0]));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Navigation stays in the WebView only for the asset host. Returning true cancels loading
        // of any other URL here.
        String host = request.getUrl().getHost();
        return !"appassets.androidplatform.net".equals(host);
    }
}
