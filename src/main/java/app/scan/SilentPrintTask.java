/*
 * Renders the web view into a PDF file with no user step. It builds page attributes and a print
 * adapter, then checks that fileName stays inside outDir. It opens the file for read/write,
 * created or truncated, and hands everything to SilentPdfPrinter. A PrintResultListener that holds
 * the descriptor receives the result. If the check, the open or the printer start fails, the page
 * gets DocLocal.onPrinted with "silent-unavailable".
 */
package app.scan;

import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.SilentPdfPrinter;
import android.util.Log;

import com.bradavio.alldoctopdf.MainActivity;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Prints the web view straight to outDir/fileName with no dialog. The outcome is reported by
 * PrintResultListener.
 */
public final class SilentPrintTask implements Runnable {
    public final MainActivity activity;
    public final int widthMils;
    public final int heightMils;
    public final String jobName;
    public final String fileName;

    public SilentPrintTask(MainActivity activity, int widthMils, int heightMils, String jobName, String fileName) {
        this.activity = activity;
        this.widthMils = widthMils;
        this.heightMils = heightMils;
        this.jobName = jobName;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        PrintAttributes attrs = MainActivity.buildPrintAttributes(widthMils, heightMils);
        PrintDocumentAdapter adapter = activity.webView.createPrintDocumentAdapter(jobName);
        File out = new File(activity.outDir, fileName);
        ParcelFileDescriptor outPfd = null;
        try {
            // A name like "../a.pdf" throws here, before any file is created or opened.
            if (!isInside(new File(activity.outDir, "."), out)) {
                throw new IOException("output name outside the output folder");
            }
            outPfd = ParcelFileDescriptor.open(out,
                    ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
            // On success outPfd stays open and goes to the listener, and run never closes it.
            // LinkageError is caught too, so a printer class or method missing at runtime reports
            // the same code.
            SilentPdfPrinter.print(adapter, attrs, outPfd, new PrintResultListener(activity, outPfd, fileName));
        } catch (IOException | LinkageError e) {
            // A printer that could not start leaves no descriptor open and no empty file behind.
            if (outPfd != null) {
                try {
                    outPfd.close();
                } catch (IOException ignored) {
                    // Ignore error
                }
                out.delete();
            }
            Log.w("AllDocToPdf", "impression silencieuse indisponible", e);
            activity.callJs("DocLocal.onPrinted", JSONObject.quote(fileName), JSONObject.quote("silent-unavailable"));
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks, and the added separator stops a sibling like
     * /data/out2 from matching /data/out. A resolution IOException propagates into run's catch.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String root = base.getCanonicalPath();
        String prefix = root.endsWith(File.separator) ? root : root + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }
}
