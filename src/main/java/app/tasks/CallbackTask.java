/*
 * Carries an error code and a result from AssetFileLoader to its callback's onResult, on whichever
 * thread the executor runs it.
 */
package app.tasks;

import java.io.Serializable;

public final class CallbackTask implements Runnable
{
    public final AssetFileLoader owner;
    public final int errorCode;
    public final Serializable result;

    public CallbackTask(AssetFileLoader owner, int errorCode, Serializable result)
    {
        this.owner = owner;
        this.errorCode = errorCode;
        this.result = result;
    }

    @Override
    public final void run()
    {
        this.owner.callback.onResult(this.errorCode, this.result);
    }
}
