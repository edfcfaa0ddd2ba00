/*
 * A Robolectric shadow of WebView that tests install through @Config. evaluateJavascript still
 * goes to the default shadow and then appends the script to the shared static list, which tests
 * clear and scan. The print adapter's onLayout stores the media size that onWrite later turns into
 * points, so a write works only after a successful layout.
 */
package com.bradavio.alldoctopdf;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The WebView's renderer side under Robolectric: keeps every script that the app evaluates, in
 * order, so that each DocLocal call can be read back, and stands in for the print adapter that
 * Robolectric lacks with one that lays out one page of the asked size and writes it as a PDF.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * The list is static, so it is shared by every WebView and every test, and callers clear it
     * before a run. Additions lock on the list itself.
     */
    public static final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        synchronized (scripts) {
            scripts.add(script);
        }
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return new PrintDocumentAdapter() {
            PrintAttributes.MediaSize size;

            @Override
            public void onLayout(PrintAttributes old, PrintAttributes attributes, CancellationSignal cancel,
                                 LayoutResultCallback callback, Bundle extras) {
                size = attributes.getMediaSize();
                // Without a media size the layout fails, and through SilentPdfPrinter onWrite is
                // then never called with size still null.
                if (size == null) callback.onLayoutFailed("no page size");
                else callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName).setPageCount(1).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel,
                                WriteResultCallback callback) {
                try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    // Mils are thousandths of an inch and a PDF point is 1/72 inch, hence
                    // *72/1000. For example, A4's 8268 mils gives 595296/1000 = 595 points,
                    // because integer division drops the fraction.
                    out.write(pdf(size.getWidthMils() * 72 / 1000, size.getHeightMils() * 72 / 1000));
                    // All pages are reported whatever range was asked for.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        };
    }

    /** A one-page PDF of width by height points. */
    static byte[] pdf(int width, int height) {
        // Object numbers come from the array position plus one: catalog 1 points to pages 2, whose
        // only kid is page 3 with the given MediaBox.
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 " + width + " " + height + "]>>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The xref table opens with the free entry for object 0, so it lists 4 entries for 3
        // objects, which matches Size 4 in the trailer.
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            // Each entry is the byte offset where its object begins, taken before the object is
            // written and padded to ten digits.
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        // startxref must point at the xref keyword, so the offset is captured before the table is
        // written.
        int start = out.size();
        write(out, xref + "trailer\n<</Size 4/Root 1 0 R>>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // US-ASCII gives one byte per character, so the out.size() offsets equal character counts.
        out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
    }
}
