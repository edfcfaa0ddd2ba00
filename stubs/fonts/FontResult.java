// Stand-in for AndroidX core's font fetch result (compile-only: nothing in the app starts it)
package fonts;

import android.net.Uri;

public final class FontResult {
    public final int resultCode;
    public final Uri uri;

    public FontResult(int resultCode, Uri uri) {
        this.resultCode = resultCode;
        this.uri = uri;
    }
}
