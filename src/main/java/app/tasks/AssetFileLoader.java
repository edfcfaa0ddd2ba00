/*
 * Holds what an asset load needs: an executor, a callback, an asset path, a file and a byte array
 * chosen by SDK level. openAsset opens an asset as a stream and reports compressed assets through
 * the callback's onError. dispatchCallback delivers a result to the callback's onResult through a
 * CallbackTask run on the executor.
 */
package app.tasks;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileLoader
{
    public final Executor executor;
    public final LoadCallback callback;
    public final String assetPath;
    public final File file;
    public final byte[] keyBytes;
    public boolean loadFailed = false;
    public byte[] bytes;
    public DataChunk[] chunks;

    public AssetFileLoader(AssetManager assets, Executor executor, LoadCallback callback, String assetPath, File file) {
        byte[] bArr;
        this.executor = executor;
        this.callback = callback;
        this.assetPath = assetPath;
        this.file = file;
        // Levels 26, 27, 28 to 30 and 31 to 33 each map to their own array. Any other level leaves
        // keyBytes null, so users of the field must check it.
        switch (Build.VERSION.SDK_INT) {
            case 28:
            case 29:
            case 30:
                bArr = ProfileSupport.BYTES_SDK_28;
                break;
            case 31:
            case 32:
            case 33:
                bArr = ProfileSupport.BYTES_SDK_31;
                break;
            case 26:
                bArr = ProfileSupport.BYTES_SDK_26;
                break;
            case 27:
                bArr = ProfileSupport.BYTES_SDK_27;
                break;
            default:
                bArr = null;
        }
        this.keyBytes = bArr;
    }

    public final FileInputStream openAsset(AssetManager assets, String name) throws IOException {
        try {
            return assets.openFd(name).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            // Only a not-found message mentioning "compressed" triggers onError. Every not-found
            // case returns null, so callers must check for it, and other IOExceptions propagate.
            if (message != null && message.contains("compressed")) {
                callback.onError();
            }
            return null;
        }
    }

    public final void dispatchCallback(int errorCode, Serializable result) {
        // The callback runs on whatever thread the executor uses, not the caller's.
        executor.execute(new CallbackTask(this, errorCode, result));
    }
}
