package util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import tasks.TaskHandle;

/**
 * Holds one value: the activity behind an asset route, or the task of a cancellation token.
 */
public final class Holder {
    public Object value;

    public Holder(Object value) {
        this.value = value;
    }

    /** A cancellation source (kind 1, the only kind): its value is a fresh token, whose task a cancel completes. */
    public Holder(int kind) {
        this.value = new Holder(new TaskHandle());
    }

    /** The folder's canonical path with a separator at its end, so that a sibling prefix never matches. */
    public static String canonicalDirPath(File dir) throws IOException {
        String path = dir.getCanonicalPath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** The MIME type for the path's extension, text/plain when none is known. */
    public static String guessMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String mime = ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        if (mime == null) mime = URLConnection.guessContentTypeFromName(path);
        if (mime == null && (path.endsWith(".svg") || path.endsWith(".svgz"))) mime = "image/svg+xml";
        return mime == null ? "text/plain" : mime;
    }
}
