package app.memo;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Abstract thread-safe memoizing function cache.
 * Results of {@link #compute(Object)} are kept by key.
 */
public abstract class MemoCache
{
    public final HashMap cache;

    /**
     * Kind 1 gives a plain HashMap; every other kind gives a LinkedHashMap.
     */
    public MemoCache(int kind) {
        switch (kind) {
            case 1:
                this.cache = new HashMap<>();
                break;
            default:
                this.cache = new LinkedHashMap<>();
        }
    }

    public abstract Object compute(Object key);

    /** Get cached value (compute if absent). */
    public Object get(Object key)
    {
        // The check, compute and put run under one lock, so compute also runs while the lock is
        // held.
        synchronized(cache) {
            // containsKey rather than a null test, so a cached null still counts as a hit.
            if (this.cache.containsKey(key))
                return this.cache.get(key);
            Object t = compute(key);
            this.cache.put(key, t);
            return t;
        }
    }
}
