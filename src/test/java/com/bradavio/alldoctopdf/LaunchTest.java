package com.bradavio.alldoctopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class LaunchTest {
    @Test
    public void launchLoadsThePageServedFromTheAssets() throws Exception {
        File stale = new File(RuntimeEnvironment.getApplication().getCacheDir(), "inbox/old");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        assertFalse(stale.exists());
        assertTrue(activity.outDir.isDirectory());
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertEquals("https://appassets.androidplatform.net/assets/web/index.html", url);
        WebResourceResponse page = shadowOf(activity.webView).getWebViewClient()
                .shouldInterceptRequest(activity.webView, AppLauncher.get(url));
        assertEquals("text/html", page.getMimeType());
        String html = new String(page.getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("DocLocal"));
        assertTrue(activity.pageReady);
    }
}
