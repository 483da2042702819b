package com.zalmevia.im.activity.freecall;

import com.zalmevia.im.util.NetworkUtils;
import com.zalmevia.im.callback.Callback;

/**
 * Handles the result of the free-minutes check. Any failure offers to place the call from the
 * phone instead.
 */
final class NetworkCallback implements Callback {
	final CallAudioConverseActivity activity;

	NetworkCallback(CallAudioConverseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFailure(Object paramObject) {
		activity.showLocalCallDialog("网络访问异常，是否使用本机呼叫？");
	}

	@Override
	public final void onSuccess(Object resultObj) {
		// resultObj must be an Integer. A null throws NullPointerException when it is unboxed for
		// the comparison.
		Integer canUseWifiMinutes = (Integer) resultObj;
		if (canUseWifiMinutes > 60) {
			// On Wi-Fi the prompt is hidden and a retry is scheduled. On any other network the user
			// is asked first.
			if (NetworkUtils.getNetworkType(this.activity.context) == NetworkUtils.NetworkType.WIFI_NET) {
				activity.setNetworkPromptHidden(true);
				activity.scheduleRetry();
			} else {
				activity.showWifiDialog();
			}
		} else {
			activity.showLocalCallDialog("本月的免费电话时长300分钟已用完，是否使用本机呼叫？");
		}
	}
}
