package assets;

import java.util.List;

/**
 * The rules in the order they are tried.
 */
public final class PathRouter {
    public final List routes;

    public PathRouter(List routes) {
        this.routes = routes;
    }
}
