/*
 * Receives the Weibo authorization outcome for a share started by WBShareActivity. On completion
 * it stores the access token in the WEI_BO_AUTH_TOKEN state under "KEY", the slot the activity
 * reads for later shares; cancel does nothing and errors are only logged under the activity's
 * class name.
 */
package com.zalmevia.im.weibo;

import android.os.Bundle;
import android.util.Log;

import com.zalmevia.im.io.store.LocalStore.StateStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener {

	final WBShareActivity activity;

	WeiboAuthCallback(WBShareActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onCancel() {

	}

	@Override
	public final void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token
		Oauth2AccessToken oauth2AccessToken = Oauth2AccessToken
				.parseAccessToken(values);
		StateStore appPrefs = StateStore.getInstance(activity);
		String token = oauth2AccessToken.getToken();

		// Overwrites any token stored earlier under the same key.
		appPrefs.getState(StateStore.StateKey.WEI_BO_AUTH_TOKEN).put("KEY", token);

	}

	@Override
	public final void onWeiboException(WeiboException e) {
		Log.e(WBShareActivity.class.getName(), e.getMessage(), e);

	}

}
