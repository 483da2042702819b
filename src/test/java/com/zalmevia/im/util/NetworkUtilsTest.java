package com.zalmevia.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The network kind the free call screens warn about (2G) or prefer (Wi-Fi).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private static Context use(int type, int subType, boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subType, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        return context;
    }

    @Test
    public void tellsWifiAndMobileGenerationsApart() {
        assertEquals(NetworkUtils.NetworkType.WIFI_NET,
                NetworkUtils.getNetworkType(use(ConnectivityManager.TYPE_WIFI, 0, true)));
        assertEquals(NetworkUtils.NetworkType.MOBILE_2G_NET, NetworkUtils.getNetworkType(
                use(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true)));
        assertEquals(NetworkUtils.NetworkType.MOBILE_3G_NET, NetworkUtils.getNetworkType(
                use(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true)));
        assertEquals(NetworkUtils.NetworkType.MOBILE_4G_NET, NetworkUtils.getNetworkType(
                use(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true)));
    }

    @Test
    public void aDisconnectedNetworkIsNone() {
        Context context = use(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, false);
        assertEquals(NetworkUtils.NetworkType.NONE_NET, NetworkUtils.getNetworkType(context));
        assertFalse(NetworkUtils.isConnected(context));
        assertTrue(NetworkUtils.isNetworkAvailable(context));
    }
}
