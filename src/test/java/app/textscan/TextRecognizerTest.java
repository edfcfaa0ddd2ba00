package app.textscan;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.component.RecognizerEngine;
import app.ocr.OcrBlock;
import app.ocr.OcrLine;
import app.ocr.OcrResult;
import app.options.RecognizerOptions;

import com.bradavio.alldoctopdf.AppLauncher;
import com.google.mlkit.vision.text.internal.TextRecognizerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The recognizer's rules: filters, overlap, and angles ranked by the text they gave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRecognizerTest {

    /** An engine that gives, for each of the eight angles in turn, the blocks a test sets. */
    static class Scripted extends RecognizerEngine {
        final List<OcrResult> angles = new ArrayList<>();

        Scripted() {
            super(new File("."), "eng");
        }

        Scripted angle(OcrBlock... blocks) {
            angles.add(new OcrResult(Arrays.asList(blocks)));
            return this;
        }

        @Override
        public OcrResult recognize(Bitmap bitmap) {
            return angles.size() > 0 ? angles.remove(0) : new OcrResult(new ArrayList());
        }
    }

    static OcrLine line(String text, float confidence, int left, int top) {
        return new OcrLine(text, new Rect(left, top, left + 100, top + 10), confidence, "eng");
    }

    static OcrBlock block(OcrLine... lines) {
        return new OcrBlock("", new Rect(0, 0, 400, 400), Arrays.asList(lines), "eng");
    }

    static String recognize(Scripted engine) throws Exception {
        AppLauncher.installProviders();
        TextRecognizerImpl recognizer = new TextRecognizerImpl(engine, Runnable::run, null, RecognizerOptions.DEFAULT);
        try {
            return TextRecognizer.recognize(recognizer, Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        } finally {
            recognizer.close();
        }
    }

    @Test
    public void unrotatedLinesNeedConfidenceLettersAndWords() throws Exception {
        assertEquals("to be\nKept line", recognize(new Scripted().angle(block(
                line("Too unsure", 0.30f, 0, 0),
                line("ab--", 0.99f, 0, 20),
                line("OK", 0.99f, 0, 40),
                line("to be", 0.84f, 0, 60),
                line("to be", 0.90f, 0, 80),
                line("Kept line", 0.90f, 0, 100)))));
    }

    @Test
    public void otherAnglesNeedMoreAndTheRichestAngleComesFirst() throws Exception {
        // At 90 degrees a box at x 300..400, y 300..310 lies at x 300..310, y 0..100 of the image.
        assertEquals("Rotated text here\n\nShort one", recognize(new Scripted()
                .angle(block(line("Short one", 0.9f, 0, 0)))
                .angle(block(line("Rotated text here", 0.95f, 300, 300)),
                        block(line("Unsure rotated words", 0.79f, 300, 200), line("ab cd ef", 0.95f, 300, 150),
                                line("The a b c", 0.95f, 300, 100)))));
    }

    @Test
    public void ofOverlappingLinesTheBestScoredStays() throws Exception {
        assertEquals("Invoice total\n\nSecond block", recognize(new Scripted().angle(
                block(line("Invoice", 0.90f, 0, 0), line("Invoice total", 0.88f, 10, 2)),
                block(line("Second block", 0.90f, 0, 200)))));
    }
}
