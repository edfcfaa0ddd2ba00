package assets;

import java.util.List;

/**
 * The rules in the order they are tried.
 */
public final class PathRouter {
    public final List<PathRule> routes;

    public PathRouter(List<PathRule> routes) {
        this.routes = routes;
    }
}
