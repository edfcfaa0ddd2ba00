// Stand-in for ML Kit's GmsDocumentScannerOptions.
package scanoptions;

import android.content.Intent;

public final class ScanOptions {
    public final int pageLimit;
    public final int[] resultFormats;
    public final boolean galleryImport;
    public final boolean autoCapture;
    public final boolean filters;
    public final boolean cleaning;

    public ScanOptions(ScanOptionsBuilder builder) {
        pageLimit = builder.pageLimit;
        resultFormats = builder.resultFormats;
        galleryImport = builder.galleryImport;
        autoCapture = builder.autoCapture;
        filters = builder.filters;
        cleaning = builder.cleaning;
    }

    /** Hands the options to the scanner screen. */
    public Intent putInto(Intent intent) {
        return intent.putExtra("pageLimit", pageLimit).putExtra("resultFormats", resultFormats)
                .putExtra("galleryImport", galleryImport).putExtra("autoCapture", autoCapture)
                .putExtra("filters", filters).putExtra("cleaning", cleaning);
    }
}
