/*
 * Sorts recognized text lines or raw byte arrays, depending on the mode set at construction.
 */
package app.scan;

import java.util.Comparator;

/**
 * Mode 0 orders RecognizedLine by descending weighted score. Any other mode orders byte arrays by
 * length, then byte by byte.
 */
public final class ModeComparator implements Comparator {
    public final int mode;

    public ModeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0: {
                RecognizedLine first = (RecognizedLine) o1;
                RecognizedLine second = (RecognizedLine) o2;
                // The score is confidence × (1 − 1/(n+1)), where n counts non-whitespace
                // characters, so short lines score lower. Confidence 0.9 with "ab c" (n=3) gives
                // 0.9 × 0.75 = 0.675, and an empty line scores 0.
                float rank1 = first.confidence * (1.0f - 1.0f / (first.text.replaceAll("\\s", "").length() + 1));
                // The operands are swapped in Float.compare so that higher scores come first.
                return Float.compare(second.confidence * (1.0f - 1.0f / (second.text.replaceAll("\\s", "").length() + 1)), rank1);
            }
            default: {
                byte[] left = (byte[]) o1;
                byte[] right = (byte[]) o2;
                if (left.length != right.length) return left.length - right.length;
                for (int i = 0; i < left.length; i++) {
                    byte lb = left[i];
                    byte rb = right[i];
                    // Bytes compare as signed values, so 0x80 (−128) sorts before 0x01.
                    if (lb != rb) return lb - rb;
                }
                return 0;
            }
        }
    }
}
