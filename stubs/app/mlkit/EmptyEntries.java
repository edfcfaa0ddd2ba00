// Stand-in for ML Kit's entry base of its text results and model resource: not a map, the collection methods see an empty one.
package app.mlkit;

import android.graphics.Rect;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class EmptyEntries extends EntryCollection {
    public EmptyEntries(String text, Rect box, List points, String language) {
        super(text, box, points, language);
    }

    public EmptyEntries() {
    }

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
