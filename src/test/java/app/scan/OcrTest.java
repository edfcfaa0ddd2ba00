/*
 * Draws text into PNG files in out/ or the inbox, asks the bridge to recognise them and waits for
 * the page callback. NATIVE graphics mode makes Canvas really render the glyphs, so the engine has
 * pixels to read. onTextRecognized carries the image name, the text and an error word. The error
 * word is null on success, image when the file cannot be read or lies outside out/, and engine
 * when recognition itself fails.
 */
package app.scan;

import static app.scan.FilesInTest.args;
import static app.scan.FilesInTest.bridge;
import static app.scan.FilesInTest.lastCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.bradavio.alldoctopdf.AppLauncher;
import com.bradavio.alldoctopdf.MainActivity;
import com.bradavio.alldoctopdf.RecordingWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The text of an image in out/, recognised by the engine at all eight angles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {

    /**
     * Polls up to 1200 times at 50 ms each, about a minute, idling the main looper every time so
     * that callbacks posted from recognition run; it then insists the reply is for this image.
     */
    static JSONArray recognized(String name) throws Exception {
        for (int i = 0; i < 1200 && lastCall("DocLocal.onTextRecognized") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONArray got = args("DocLocal.onTextRecognized");
        assertEquals(name, got.getString(0));
        return got;
    }

    /**
     * Writes a white PNG with each line in 48-pixel text at x 40, with baselines 90 pixels apart
     * starting at 90, so two lines fit a height of 240.
     */
    static void png(File file, int width, int height, String... lines) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], 40, 90 + 90 * i, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void drawnWordsComeBackAsText() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        png(new File(activity.outDir, "page.png"), 900, 240, "INVOICE NUMBER 4711", "Total amount due");
        bridge(activity).recognizeText("page.png");
        JSONArray got = recognized("page.png");
        assertTrue(got.getString(1), got.getString(1).contains("INVOICE NUMBER 4711"));
        assertTrue(got.getString(1), got.getString(1).contains("Total amount due"));
        assertTrue(got.isNull(2));
        // A recognised image is removed from out/.
        assertFalse(new File(activity.outDir, "page.png").exists());
    }

    @Test
    public void unreadableOrOutsideImagesAndEngineFailuresAreReported() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        Files.writeString(new File(activity.outDir, "notes.png").toPath(), "not an image");
        bridge(activity).recognizeText("notes.png");
        assertEquals("image", recognized("notes.png").getString(2));

        File outside = new File(activity.inboxDir, "inbox.png");
        png(outside, 300, 100, "Hello");
        // Clearing the recorded scripts makes recognized wait for a new reply instead of finding
        // the previous one.
        RecordingWebView.scripts.clear();
        bridge(activity).recognizeText("../inbox/inbox.png");
        assertEquals("image", recognized("../inbox/inbox.png").getString(2));
        // The inbox image lies outside out/ and is left in place.
        assertTrue(outside.exists());

        // A blank 20 by 20 image decodes but fails in the engine.
        png(new File(activity.outDir, "tiny.png"), 20, 20);
        RecordingWebView.scripts.clear();
        bridge(activity).recognizeText("tiny.png");
        assertEquals("engine", recognized("tiny.png").getString(2));
    }
}
