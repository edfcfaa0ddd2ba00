package mapping;

import assets.AssetPathHandler;

/**
 * A path prefix and the handler that serves it.
 */
public final class PathMapping {
    public final String prefix;
    public final AssetPathHandler handler;

    public PathMapping(String prefix, AssetPathHandler handler) {
        this.prefix = prefix;
        this.handler = handler;
    }
}
