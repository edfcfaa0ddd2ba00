// Stand-in for AndroidX profileinstaller's installer (compile-only: nothing in the app starts it)
package app.tasks;

import android.content.Context;

import java.io.Serializable;
import java.util.concurrent.Executor;

public final class ProfileSupport {
    /** Per-SDK version keys of the profile format (here the SDK level as text). */
    public static final byte[] BYTES_SDK_26 = {'2', '6'};
    public static final byte[] BYTES_SDK_27 = {'2', '7'};
    public static final byte[] BYTES_SDK_28 = {'2', '8'};
    public static final byte[] BYTES_SDK_31 = {'3', '1'};

    /** Ignores every result. */
    public static final LoadCallback DEFAULT_LISTENER = new LoadCallback() {
        @Override
        public void onResult(int errorCode, Serializable result) {
        }

        @Override
        public void onError() {
        }
    };

    /** The app ships no baseline profile (no assets/dexopt), so there is nothing to install. */
    public static void install(Context context, Executor executor, LoadCallback listener, boolean force) {
    }
}
