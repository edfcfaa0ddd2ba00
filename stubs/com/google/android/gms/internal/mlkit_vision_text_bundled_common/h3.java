// Stand-in for an ML Kit internal text function (compile-only: nothing in the app starts it)
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public interface h3 {
    String c(Object element);
}
