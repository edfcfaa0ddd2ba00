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
    public final String callbackId;

    public PrintResultListener(MainActivity activity,
                               ParcelFileDescriptor pfd,
                               String callbackId) {
        this.activity = activity;
        this.pfd = pfd;
        this.callbackId = callbackId;
    }

    @Override
    public final void onDone() {
        try {
            pfd.close();
        } catch (IOException e) {
            // Ignore error
        }

        // The id is quoted as a JS string literal. "null" as the second argument signals success.
        String[] args = {JSONObject.quote(callbackId), "null"};
        activity.callJs("DocLocal.onPrinted", args);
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
        String[] args = {JSONObject.quote(callbackId), JSONObject.quote(msg)};
        activity.callJs("DocLocal.onPrinted", args);
    }
}
