// Stand-in for ML Kit's recognised text block (compile-only: nothing in the app starts it)
package textresult;

import android.graphics.Rect;

import java.util.List;

public class RecognizedBlock {
    public final String text;
    public final Rect bounds;
    public final List corners;
    public final String label;

    public RecognizedBlock(String text, Rect bounds, List corners, String label) {
        this.text = text;
        this.bounds = bounds;
        this.corners = corners;
        this.label = label;
    }
}
