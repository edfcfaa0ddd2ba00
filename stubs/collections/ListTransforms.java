// Stand-in for ML Kit's list transform helper (compile-only: nothing in the app starts it)
package collections;

import functions.Mapper;

import java.util.ArrayList;
import java.util.List;

public final class ListTransforms {
    /** A new list holding the mapper's result for each item, in order. */
    public static List applyAll(List items, Mapper mapper) {
        ArrayList out = new ArrayList(items.size());
        for (Object item : items) {
            out.add(mapper.apply(item));
        }
        return out;
    }
}
