/*
 * Does slow work and reports the outcome, with kind choosing the job. kind 0 recognizes text in a
 * bitmap and sends the result under a name. kind 1 copies picked uris into the activity's inbox
 * folder and hands the list to the page. Any other kind starts an emoji font metadata load on a
 * given executor. target, extra and data are untyped and cast per kind, and any throwable escaping
 * a job is rethrown unchecked.
 */
package app.scan;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import app.emoji.BackgroundFontLoader;
import app.options.RecognizerOptions;
import app.textscan.EmojiConfigFactory;
import app.textscan.EmojiLoadCallback;
import app.textscan.RecognizerFactory;
import app.textscan.TextRecognizer;

import com.bradavio.alldoctopdf.MainActivity;
import com.google.mlkit.vision.text.internal.TextRecognizerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object data;

    /**
     * Builds the import job, kind 1, from the activity, the picked uris and the pick mode.
     */
    public BackgroundTask(MainActivity activity, ArrayList uris, String mode) {
        kind = 1;
        target = activity;
        data = uris;
        extra = mode;
    }

    /**
     * The three objects must have the types that the chosen kind casts them to in run.
     */
    public BackgroundTask(Object self, Object extra, Object data, int kind) {
        this.kind = kind;
        target = self;
        this.extra = extra;
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0: {
                    MainActivity activity = (MainActivity) target;
                    String name = (String) extra;
                    Bitmap bmp = (Bitmap) data;
                    // It starts as null, so finally closes only a recognizer that was actually
                    // created.
                    TextRecognizerImpl rec = null;
                    try {
                        rec = RecognizerFactory.create(RecognizerOptions.DEFAULT);
                        TextRecognizer.sendTextResult(activity, name, TextRecognizer.recognize(rec, bmp), null);
                    } catch (Throwable t) {
                        Log.w("AllDocToPdf", "ocr", t);
                        // A failed recognition still answers this name, with null text and the
                        // "engine" error code.
                        TextRecognizer.sendTextResult(activity, name, null, "engine");
                    } finally {
                        if (rec != null) rec.close();
                        // The bitmap is recycled whatever the outcome, so the caller must not use
                        // it after handing it to this task.
                        bmp.recycle();
                    }
                    break;
                }
                case 1: {
                    MainActivity activity = (MainActivity) target;
                    ArrayList uris = (ArrayList) data;
                    String mode = (String) extra;
                    JSONArray files = new JSONArray();
                    // Each uri is handled on its own. A failed copy is logged and skipped, so the
                    // list may hold fewer entries than uris, or none.
                    for (Object o : uris) {
                        Uri uri = (Uri) o;
                        try {
                            String name = activity.getDisplayName(uri);
                            // Files are stored under a random UUID, so duplicate display names get
                            // distinct files and the display name never becomes part of a path.
                            String stored = UUID.randomUUID().toString();
                            File dest = new File(activity.inboxDir, stored);
                            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                                 OutputStream out = new FileOutputStream(dest)) {
                                MainActivity.copyStream(in, out);
                            }
                            // dest.length() is read after try-with-resources closed the output, so
                            // it counts every byte written. An example entry is
                            // {"name":"a.pdf","size":1234,"url":"/inbox/<uuid>"}.
                            files.put(new JSONObject().put("name", name).put("size", dest.length()).put("url", "/inbox/" + stored));
                        } catch (Exception e) { Log.w("AllDocToPdf", "import", e); }
                    }
                    // The mode is quoted so it reaches JS as a string literal.
                    activity.callJs("DocLocal.onPicked", files.toString(), JSONObject.quote(mode));
                    break;
                }
                default: {
                    BackgroundFontLoader initCompat = (BackgroundFontLoader) target;
                    EmojiLoadCallback dispatcher = (EmojiLoadCallback) extra;
                    ThreadPoolExecutor initExecutor = (ThreadPoolExecutor) data;
                    try {
                        androidx.emoji2.text.EmojiCompatConfig compat = EmojiConfigFactory.create(initCompat.context);
                        // A null config means no font provider was found. Throwing sends this case
                        // down the same failure path as any other error.
                        if (compat == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        androidx.emoji2.text.FontRequestMetadataLoader impl = compat.metadataLoader;
                        // The executor is assigned while holding impl.lock, before the load is
                        // started with it.
                        synchronized (impl.lock) {
                            impl.executor = initExecutor;
                        }
                        compat.metadataLoader.load(new androidx.emoji2.text.ForwardingLoadCallback(dispatcher, initExecutor));
                    } catch (Throwable t2) {
                        // On any failure the dispatcher gets onFailed and the executor is shut
                        // down, because no load will use it.
                        dispatcher.onFailed(t2);
                        initExecutor.shutdown();
                    }
                    break;
                }
            }
        } catch (Throwable throwable) {
            // This lets checked throwables leave run, which declares none, without being wrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
     * RuntimeException return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
