/*
 * A MemoCache whose compute always throws, so get fails on any key not already in its map.
 */
package app.memo;

public final class HashCache extends MemoCache
{
    public HashCache(int kind) {
        super(kind);
    }

    @Override
    public Object compute(Object key) {
        throw new UnsupportedOperationException();
    }
}
