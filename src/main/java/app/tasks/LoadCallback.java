package app.tasks;

import java.io.Serializable;

/**
 * Receives results and errors from {@link AssetFileLoader}.
 */
public interface LoadCallback
{
    /**
     * AssetFileLoader delivers this through its executor by way of CallbackTask.
     */
    void onResult(int errorCode, Serializable result);

    void onError();
}
