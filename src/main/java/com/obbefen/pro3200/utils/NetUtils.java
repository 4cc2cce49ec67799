/*
 * Sorts the device's current connectivity into one of three byte codes, based on the active
 * network that ConnectivityManager reports.
 */
package com.obbefen.pro3200.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    private static final byte NETWORK_NONE = 0;
    private static final byte NETWORK_MOBILE = 1;
    private static final byte NETWORK_WIFI = 2;

    /**
     * NETWORK_NONE without a connected network, NETWORK_WIFI on Wi-Fi, NETWORK_MOBILE on any other.
     */
    public static byte getNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the next check
        // treats that like a disconnected network.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Ethernet, Bluetooth and every other non-Wi-Fi type also count as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
