// Stand-in for an ML Kit internal text holder (compile-only: nothing in the app starts it)
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public class c4 {
    public String a;
}
