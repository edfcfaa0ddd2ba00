/*
 * Saves a finished file for the user in one of two ways, and the constructor used picks the way.
 * kind 0 opens the system create-document screen with the MIME type and suggested title. It leaves
 * the file and name on the activity for the REQ_SAVE result. kind 1 writes directly into a folder
 * under the shared Downloads collection through MediaStore and reports through DocLocal.onSaved.
 * Both constructors take the same types in a different order, so the argument order decides the
 * kind.
 */
package app.scan;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.bradavio.alldoctopdf.MainActivity;

import java.io.File;

import org.json.JSONObject;

public final class CreateOrSaveDownloadTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String name;
    public final String mimeType;
    public final File file;
    public final String title;

    /**
     * Builds kind 0, the create-document flow.
     */
    public CreateOrSaveDownloadTask(MainActivity activity, File file, String name, String mimeType, String title) {
        kind = 0;
        this.activity = activity;
        this.file = file;
        this.name = name;
        this.mimeType = mimeType;
        this.title = title;
    }

    /**
     * Builds kind 1, the direct Downloads write. Its parameter order differs from the other
     * constructor's.
     */
    public CreateOrSaveDownloadTask(MainActivity activity, String title, String mimeType, File file, String name) {
        kind = 1;
        this.activity = activity;
        this.name = name;
        this.mimeType = mimeType;
        this.file = file;
        this.title = title;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The file and name are kept on the activity until the REQ_SAVE result arrives.
                activity.pendingSaveFile = file;
                activity.pendingSaveName = name;
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                // CATEGORY_OPENABLE limits the picker to locations that can be opened as a stream.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(mimeType);
                intent.putExtra(Intent.EXTRA_TITLE, title);
                activity.startActivityForResult(intent, MainActivity.REQ_SAVE);
                return;
            }
            default: {
                try {
                    android.content.ContentValues values = new android.content.ContentValues();
                    values.put(android.provider.MediaStore.Downloads.DISPLAY_NAME, title);
                    values.put(android.provider.MediaStore.Downloads.MIME_TYPE, mimeType);
                    // RELATIVE_PATH puts the file in a subfolder of Downloads.
                    // MediaStore.Downloads and RELATIVE_PATH need API 29 or later.
                    values.put(android.provider.MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/All Doc to PDF");
                    android.net.Uri uri = activity.getContentResolver().insert(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    // insert returns null when the provider refuses the row. That null becomes an
                    // IOException so the catch reports the failure.
                    if (uri == null) {
                        throw new java.io.IOException("MediaStore a refuse le fichier");
                    }
                    try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                        MainActivity.copyStream(new java.io.FileInputStream(file), out);
                    }
                    // Success reports the name in outDir, not the title, together with the new uri.
                    activity.callJs("DocLocal.onSaved", JSONObject.quote(name), JSONObject.quote(uri.toString()));
                } catch (Exception e) {
                    Log.w("AllDocToPdf", "save", e);
                    // On failure the page still gets onSaved for the name, with null in place of
                    // the uri.
                    activity.callJs("DocLocal.onSaved", JSONObject.quote(name), "null");
                }
            }
        }
    }
}
