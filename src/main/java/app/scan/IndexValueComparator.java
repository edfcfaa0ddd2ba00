/*
 * Sorts Integer indexes by the values they point to in the array, largest first. For values
 * {5,9,2}, the indexes sort as 1, 0, 2.
 */
package app.scan;

import java.util.Comparator;

public final class IndexValueComparator implements Comparator {
    public final int[] values;

    public IndexValueComparator(int[] values) {
        this.values = values;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Integer ind2 = (Integer) o2;
        return values[ind2.intValue()] - values[((Integer) o1).intValue()];
    }
}
