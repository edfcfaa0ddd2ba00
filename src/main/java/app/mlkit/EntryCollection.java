package app.mlkit;

import android.graphics.Point;
import android.graphics.Rect;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import tasks.TaskHandle;
import tasks.TaskSource;

import util.Holder;

public abstract class EntryCollection {

    public Object cornerPoints;

    public Object text;

    public Object label;

    public abstract void clear();

    public abstract Object get2(int index, int offset);

    public abstract Map toMap();

    public abstract Object setAt(final int index, final Object value);

    public abstract int size();

    public abstract void removeAt(final int index);

    public abstract int indexOfValue(final Object value);

    public abstract int indexOfKey(final Object key);

    public abstract void putEntry(final Object key, final Object value);

    /**
     * Follows the Collection.toArray contract: a short array is replaced by a new one of the same
     * component type. A longer array gets null right after the last entry. Example: 2 entries into
     * a length-5 array fill slots 0 and 1, set slot 2 to null and leave slots 3 and 4.
     */
    public Object[] toArray(final Object[] content, final int offset) {
        final int n = this.size();

        final Object[] objects = content.length < n ? (Object[]) Array.newInstance(content.getClass()
            .getComponentType(), n) : content;

        for (int i = 0; i < n; i++) {
            objects[i] = this.get2(i, offset);
        }

        if (objects.length > n) {
            objects[n] = null;
        }

        return objects;
    }

    public EntryCollection(final String text, final Rect rect, final List points, final String language) {
        this.text = text;
        // Points are copied, so later changes to the caller's Point objects do not reach this
        // collection.
        final Point[] corners = new Point[points.size()];
        for (int i = 0; i < points.size(); i++) {
            corners[i] = new Point((Point) points.get(i));
        }

        this.cornerPoints = corners;
        this.label = language;
    }

    public EntryCollection() {
    }

    public static boolean setsEqual(final Set set, final Object other) {
        if (set == other) {
            return true;
        }

        if (other instanceof Set) {
            final Set otherSet = (Set) other;

            // Sets whose containsAll rejects null or foreign element types count as unequal
            // instead of throwing.
            try {
                return set.size() == otherSet.size() && set.containsAll(otherSet);
            } catch (final NullPointerException unused) {
                return false;
            } catch (final ClassCastException unused2) {
                return false;
            }
        }

        return false;
    }

    public TaskHandle submitCallable(Executor executor, final Callable callable, final Holder task) {
        // cornerPoints holds an AtomicInteger here, and submission requires it to be above zero.
        if (((AtomicInteger) this.cornerPoints).get() <= 0) {
            throw new IllegalStateException();
        }

        // An already completed task yields a canceled handle, and the callable never runs.
        if (((TaskHandle) task.value).isComplete()) {
            TaskHandle canceled = new TaskHandle();
            canceled.cancel();
            return canceled;
        } else {
            Holder holder = new Holder(1);
            TaskSource source = new TaskSource((Holder) holder.value);
            GuardedExecutor guardedExecutor = new GuardedExecutor(executor, task, holder, source);
            PipelineRunnable runnable = new PipelineRunnable(this, task, holder, callable, source);
            ((TaskRunner) this.text).submit(runnable, guardedExecutor);
            return source.task;
        }
    }
}
