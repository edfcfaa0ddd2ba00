package app.scan;

/**
 * One line found by the recognizer at one angle, with its corners in the original bitmap's
 * coordinates; accepted marks the lines that pass the filters.
 */
public final class RecognizedLine {
    public final String text;
    public final float confidence;
    public final float[] corners;
    public final int angleIndex;
    public final int blockIndex;
    public boolean accepted;

    public RecognizedLine(String text, float confidence, float[] corners, int angleIndex, int blockIndex) {
        this.text = text;
        this.confidence = confidence;
        this.corners = corners;
        this.angleIndex = angleIndex;
        this.blockIndex = blockIndex;
    }
}
