// Stand-in for ML Kit's Text.TextBlock: its lines' text (one a line), box, corner points and lines.
package app.ocr;

import android.graphics.Rect;

import app.mlkit.EmptyEntries;

import java.util.List;

public final class OcrBlock extends EmptyEntries {
    /** OcrLines, top to bottom. */
    public final List lines;

    public OcrBlock(String text, Rect box, List lines, String language) {
        super(text, box, OcrLine.corners(box), language);
        this.lines = lines;
    }
}
