/*
 * Reads the active network from ConnectivityManager and reduces it to a yes/no answer or a coarse
 * NetworkType, asking the system anew on every call and keeping no state. With no
 * ConnectivityManager or no active network, all three public methods give their empty answer:
 * false, false or NONE_NET.
 */
package com.zalmevia.im.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {

    public enum NetworkType {
        NONE_NET, WIFI_NET, MOBILE_2G_NET, MOBILE_3G_NET, MOBILE_4G_NET
    }

    /**
     * Null covers both a missing service and no active network, so callers test once.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Available can be true before the network is connected, so this is the looser test;
        // download uses it.
        return info != null && info.isAvailable();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Mobile networks are told apart by their subtype; an unknown subtype counts as 4G.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected counts as none here, unlike in
        // isNetworkAvailable.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE_NET;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI_NET;
        }
        // Reached only for non-Wi-Fi networks. Any subtype not listed below, including later
        // mobile types and non-mobile networks, falls to MOBILE_4G_NET.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G_NET;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.MOBILE_3G_NET;
            default:
                return NetworkType.MOBILE_4G_NET;
        }
    }
}
