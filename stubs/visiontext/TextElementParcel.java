// Stand-in for ML Kit's parcelled text element (compile-only: nothing in the app starts it)
package visiontext;

import android.graphics.Rect;

import java.util.ArrayList;

public class TextElementParcel {
    public String text;
    public String label;
    public Rect bounds;
    public ArrayList corners;
    public ArrayList children;
}
