package mapping;

/**
 * A path prefix and the handler that serves it.
 */
public final class PathMapping {
    public final Object prefix;
    public final Object handler;

    public PathMapping(Object prefix, Object handler) {
        this.prefix = prefix;
        this.handler = handler;
    }
}
