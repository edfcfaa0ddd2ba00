// Stand-in for ML Kit's Text.TextBlock: its lines' text (one a line), box, corner points and lines.
package app.ocr;

import android.graphics.Rect;

import app.mlkit.EntryCollection;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class OcrBlock extends EntryCollection {
    /** OcrLines, top to bottom. */
    public final List lines;

    public OcrBlock(String text, Rect box, List lines, String language) {
        super(text, box, OcrLine.corners(box), language);
        this.lines = lines;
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
