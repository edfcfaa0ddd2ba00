// Stand-in for ML Kit's logger options: those of the vision-common logger, all equal.
package app.textscan;

public final class LoggerOptions {
    @Override
    public boolean equals(Object other) {
        return other instanceof LoggerOptions;
    }

    @Override
    public int hashCode() {
        return 1;
    }

    /** The logger's name. */
    @Override
    public String toString() {
        return "vision-common";
    }
}
