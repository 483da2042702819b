/*
 * Wraps a caller's callback for ProviderRouter sends. A failure is cast to Pair and passed on,
 * while a success is reported as null, so the provider's success value never reaches the caller.
 */
package com.zalmevia.im.activity.recommend;

import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

final class SendResultCallbackAdapter implements Callback {
	final Callback callback;

	SendResultCallbackAdapter(Callback callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(Object o) {
		Pair result = (Pair) o;
		callback.onFailure(result);
	}

	@Override
	public final void onSuccess(Object o) {
		callback.onSuccess(null);
	}
}
