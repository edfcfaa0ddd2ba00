// Stand-in for ML Kit's logger registry: the loggers by their options, made on first use.
package app.textscan;

import app.util.LazyCache;

public final class LoggerRegistry {
    public static LazyCache loggers;
}
