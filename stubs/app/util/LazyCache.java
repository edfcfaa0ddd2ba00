// Stand-in for ML Kit's lazy logger map: one EventLogger per key (a library name, or options named by toString).
package app.util;

import app.memo.MemoCache;
import app.textscan.EventLogger;

public final class LazyCache extends MemoCache {
    public LazyCache(int kind) {
        super(kind);
    }

    @Override
    public Object compute(Object key) {
        return new EventLogger(key.toString());
    }
}
