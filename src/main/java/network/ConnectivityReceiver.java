/*
 * Turns each broadcast into one of two listener callbacks, deciding by
 * AdMediaHelper.isNetworkAvailable and never by the intent's extras. A callback fires on every
 * broadcast, even when the state is unchanged.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.AdMediaHelper;

/**
 * Registered for android.net.conn.CONNECTIVITY_CHANGE; on each broadcast it tells its listener
 * whether the device now has a connected network.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public ConnectivityListener listener;

    public interface ConnectivityListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }

    public final void setListener(ConnectivityListener connectivityListener) {
        this.listener = connectivityListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // setListener must have run before the first broadcast arrives, because a null listener
        // throws NullPointerException here.
        if (AdMediaHelper.isNetworkAvailable(context)) {
            this.listener.onNetworkConnected();
        } else {
            this.listener.onNetworkDisconnected();
        }
    }
}
