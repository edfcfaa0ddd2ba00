// Stand-in for Play services' tagged logger (compile-only: nothing in the app starts it)
package support;

public final class TagLogger {
    public final String tag;
    public final String prefix;

    public TagLogger(String tag) {
        this.tag = tag;
        this.prefix = null;
    }
}
