package assets;

/**
 * Requests to the asset host whose path starts with pathPrefix go to handler.
 */
public final class PathRule {
    public final String authority = "appassets.androidplatform.net";
    public final String pathPrefix;
    public final AssetPathHandler handler;

    public PathRule(String pathPrefix, AssetPathHandler handler) {
        this.pathPrefix = pathPrefix;
        this.handler = handler;
    }
}
