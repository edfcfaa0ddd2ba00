// Stand-in for ML Kit's Text: the recognized blocks.
package app.ocr;

import java.util.List;

public final class OcrResult {
    /** OcrBlocks in reading order. */
    public final List blocks;

    public OcrResult(List blocks) {
        this.blocks = blocks;
    }
}
