/*
 * Sends, opens or copies an output file for the user, with kind chosen at construction. The send
 * and view kinds resolve fileName inside outDir and drop any name whose canonical path leaves it.
 * They then get a share uri and post a chooser to the UI thread through ActivityTask kind 2. The
 * save kind copies a source file into a uri the user chose and reports through DocLocal.onSaved.
 * uriOrTitle and fileOrMime change type with kind, so the casts in run depend on the constructor
 * used.
 */
package app.scan;

import android.content.Intent;
import android.net.Uri;

import app.tasks.ActivityTask;

import com.bradavio.alldoctopdf.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * kind 0 sends and kind 1 views a file in outDir. kind 2 copies a file to a user-chosen uri.
 * uriOrTitle is the title passed to getShareUri or the destination Uri. fileOrMime is the MIME
 * string or the source file.
 */
public final class ShareViewOrSaveTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String fileName;
    public final Comparable uriOrTitle;
    public final Object fileOrMime;

    /**
     * Builds kind 0 or 1. The send and view branches cast title and mime back to String.
     */
    public ShareViewOrSaveTask(MainActivity mainActivity, String name, String title, String mime, int kind) {
        this.kind = kind;
        activity = mainActivity;
        fileName = name;
        uriOrTitle = title;
        fileOrMime = mime;
    }

    /**
     * Builds the save kind from the destination uri and the source file.
     */
    public ShareViewOrSaveTask(MainActivity mainActivity, Uri uri, File file, String name) {
        kind = 2;
        activity = mainActivity;
        uriOrTitle = uri;
        fileOrMime = file;
        fileName = name;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                File shared = new File(activity.outDir, fileName);
                // A name like "../x.pdf" resolves outside outDir and ends the task silently. An
                // empty name also fails, since outDir's own canonical path lacks the trailing
                // separator.
                if (!isInside(new File(activity.outDir, "."), shared)) {
                    return;
                }
                // A null uri ends the task with nothing sent to the page.
                Uri uri = activity.getShareUri(shared, fileName, (String) uriOrTitle);
                if (uri == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setType((String) fileOrMime).putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.runOnUiThread(new ActivityTask(activity, 2, Intent.createChooser(intent, null)));
                return;
            }
            case 1: {
                File viewed = new File(activity.outDir, fileName);
                if (!isInside(new File(activity.outDir, "."), viewed)) {
                    return;
                }
                Uri uri = activity.getShareUri(viewed, fileName, (String) uriOrTitle);
                if (uri == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, (String) fileOrMime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.runOnUiThread(new ActivityTask(activity, 2, Intent.createChooser(intent, null)));
                return;
            }
            default: {
                Uri uri = (Uri) uriOrTitle;
                File src = (File) fileOrMime;
                try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                    MainActivity.copyStream(new FileInputStream(src), out);
                    // Success is reported only after copyStream has returned inside the try.
                    activity.callJs("DocLocal.onSaved", JSONObject.quote(fileName), JSONObject.quote(uri.toString()));
                } catch (IOException e) {
                    // Only IOException is caught here. The page then gets onSaved with null in
                    // place of the uri.
                    activity.callJs("DocLocal.onSaved", JSONObject.quote(fileName), "null");
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".", ".." and symlinks before the prefix test. The added separator
     * stops a sibling like /data/out2/a from matching base /data/out. An IOException while
     * resolving counts as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            String root = base.getCanonicalPath();
            String prefix = root.endsWith(File.separator) ? root : root + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
