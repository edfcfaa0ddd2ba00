// Stand-in for Play services' tagged logger: the tag and prefix that CommonUtils logs under.
package support;

public final class TagLogger {
    public final String tag;
    public final String prefix;

    public TagLogger(String tag) {
        this.tag = tag;
        this.prefix = null;
    }
}
