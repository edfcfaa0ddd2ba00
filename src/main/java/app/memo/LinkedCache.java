/*
 * A MemoCache whose compute always throws UnsupportedOperationException. Its shared instance uses
 * kind 0, which gives it a LinkedHashMap store.
 */
package app.memo;

public final class LinkedCache extends MemoCache
{
    public static final LinkedCache instance = new LinkedCache(0);

    public LinkedCache(int kind) {
        super(kind);
    }

    @Override
    public Object compute(Object key) {
        throw new UnsupportedOperationException();
    }
}
