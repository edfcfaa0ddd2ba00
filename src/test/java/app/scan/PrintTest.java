/*
 * Prints the WebView's page to a PDF and checks the onPrinted callback, which carries the name and
 * then an error or null. printPage renders silently into out/, and printWithDialog hands the job
 * to the system PrintManager. A direct SilentPdfPrinter call with bad attributes shows a layout
 * failure reaching the page.
 */
package app.scan;

import static app.scan.FilesInTest.args;
import static app.scan.FilesInTest.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.SilentPdfPrinter;

import com.bradavio.alldoctopdf.AppLauncher;
import com.bradavio.alldoctopdf.MainActivity;
import com.bradavio.alldoctopdf.RecordingWebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The page printed to a PDF in out/, silently or through the system dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PrintTest {

    @Test
    public void printPageWritesThePdfOfTheGivenSize() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        // Sizes are in thousandths of an inch: 8500 by 11000 becomes 8.5 × 72 = 612 by 11 × 72 =
        // 792 points in the MediaBox.
        bridge(activity).printPage("page.pdf", "Invoice", 8500, 11000);
        AppLauncher.settle(activity);
        assertEquals("[\"page.pdf\",null]", args("DocLocal.onPrinted").toString());
        String pdf = Files.readString(new File(activity.outDir, "page.pdf").toPath());
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("/MediaBox[0 0 612 792]"));

        // A target outside out/ is reported as silent-unavailable.
        bridge(activity).printPage("../page.pdf", "Invoice", 8500, 11000);
        AppLauncher.settle(activity);
        assertEquals("silent-unavailable", args("DocLocal.onPrinted").getString(1));
    }

    @Test
    public void printWithDialogHandsTheAdapterToThePrintManager() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        bridge(activity).printWithDialog("Invoice", 8500, 11000);
        AppLauncher.settle(activity);
        // This device has no print service: PrintManager.print says so when it gets the job.
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
    }

    @Test
    public void aLayoutFailureReachesThePage() throws Exception {
        MainActivity activity = AppLauncher.launch(new Intent(Intent.ACTION_MAIN));
        File out = new File(activity.outDir, "bad.pdf");
        // The descriptor is opened here and handed both to the printer and to the listener.
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        // Default attributes carry no media size, so layout fails with "no page size" and nothing
        // is written.
        SilentPdfPrinter.print(activity.webView.createPrintDocumentAdapter("Job"), new PrintAttributes.Builder().build(),
                pfd, new PrintResultListener(activity, pfd, "bad.pdf"));
        AppLauncher.settle(activity);
        assertEquals("[\"bad.pdf\",\"no page size\"]", args("DocLocal.onPrinted").toString());
        assertEquals(0, out.length());
    }
}
