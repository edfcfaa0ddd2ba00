// Stand-in for ML Kit's internal hash helper (compile-only: nothing in the app starts it)
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public final class l5 {
    public static int H(int value) {
        return Integer.hashCode(value);
    }
}
