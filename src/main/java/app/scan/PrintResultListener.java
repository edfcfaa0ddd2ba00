package app.scan;

import android.os.ParcelFileDescriptor;
import android.print.SilentPdfPrinter;

import com.bradavio.alldoctopdf.MainActivity;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Reports the result of a silent PDF print back to the page and closes the output descriptor on
 * either outcome.
 */
public final class PrintResultListener implements SilentPdfPrinter.Listener {
    public final MainActivity activity;
    public final ParcelFileDescriptor pfd;
    public final String fileName;

    public PrintResultListener(MainActivity activity,
                               ParcelFileDescriptor pfd,
                               String fileName) {
        this.activity = activity;
        this.pfd = pfd;
        this.fileName = fileName;
    }

    @Override
    public final void onDone() {
        try {
            pfd.close();
        } catch (IOException e) {
            // Ignore error
        }

        // The name is quoted as a JS string literal. "null" as the second argument signals success.
        activity.callJs("DocLocal.onPrinted", JSONObject.quote(fileName), "null");
    }

    @Override
    public final void onError(String msg) {
        try {
            pfd.close();
        } catch (IOException e) {
            // Ignore error
        }

        // The message is quoted too, so quotes or newlines in it cannot break the generated script
        // call.
        activity.callJs("DocLocal.onPrinted", JSONObject.quote(fileName), JSONObject.quote(msg));
    }
}
