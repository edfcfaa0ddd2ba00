// Stand-in for ML Kit's GmsDocumentScannerOptions.Builder.
package scanoptions;

/**
 * Bare fields, with none of ML Kit's setters or build().
 */
public final class ScanOptionsBuilder {
    public int pageLimit;
    public int[] resultFormats;
    public boolean galleryImport;
    public boolean autoCapture;
    public boolean filters;
    public boolean cleaning;
}
