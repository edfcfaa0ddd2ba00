// Stand-in for ML Kit's Text.Line: one line's text, box, corner points and confidence.
package app.ocr;

import android.graphics.Point;
import android.graphics.Rect;

import app.mlkit.EmptyEntries;

import java.util.Arrays;
import java.util.List;

public final class OcrLine extends EmptyEntries {
    /** 0..1. */
    public final float confidence;

    public OcrLine(String text, Rect box, float confidence, String language) {
        super(text, box, corners(box), language);
        this.confidence = confidence;
    }

    /** The box's four corners, clockwise from the top left. */
    public static List corners(Rect box) {
        return Arrays.asList(new Point(box.left, box.top), new Point(box.right, box.top),
            new Point(box.right, box.bottom), new Point(box.left, box.bottom));
    }
}
