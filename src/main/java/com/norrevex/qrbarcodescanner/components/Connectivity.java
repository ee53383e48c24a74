package com.norrevex.qrbarcodescanner.components;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {

    /**
     * True when the active network is connected. wifiOnly or mobileOnly further require the
     * active network to be of that type.
     */
    public static boolean isInternetOn(Context context, boolean wifiOnly, boolean mobileOnly) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (wifiOnly) {
            return info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        if (mobileOnly) {
            return info.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        return true;
    }
}
