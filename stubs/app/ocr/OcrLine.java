// Stand-in for ML Kit's Text.Line: one line's text, box, corner points and confidence.
package app.ocr;

import android.graphics.Point;
import android.graphics.Rect;

import app.mlkit.EntryCollection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class OcrLine extends EntryCollection {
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

    // Not a map: the collection methods see an empty one.
    public void clear() { }
    public Object get2(int index, int offset) { throw new IndexOutOfBoundsException(); }
    public Map toMap() { return Collections.emptyMap(); }
    public Object setAt(int index, Object value) { throw new IndexOutOfBoundsException(); }
    public int size() { return 0; }
    public void removeAt(int index) { throw new IndexOutOfBoundsException(); }
    public int indexOfValue(Object value) { return -1; }
    public int indexOfKey(Object key) { return -1; }
    public void putEntry(Object key, Object value) { throw new UnsupportedOperationException(); }
}
