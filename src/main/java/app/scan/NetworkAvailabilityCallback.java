package app.scan;

import android.net.ConnectivityManager;
import android.net.Network;

import com.bradavio.alldoctopdf.MainActivity;

/**
 * Network callbacks arrive off the main thread, so availability is handed over to the UI thread.
 */
public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {

    public final MainActivity activity;

    public NetworkAvailabilityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvailable(Network network) {
        activity.runOnUiThread(new DispatchTask(1, this));
    }
}
