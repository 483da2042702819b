/*
 * Builds an outgoing message and passes it to the ProviderRouter for delivery. The message holds
 * the given content, the destination type and id, and the current account id. The caller's
 * callback is wrapped in a SendResultCallbackAdapter, so it receives only a failure pair or a null
 * success.
 */
package com.zalmevia.im.activity.recommend;

import android.app.Activity;
import android.util.Log;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.XProvider;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

public final class MessageSender {
	public static void sendMessage(Activity activity, MessageContent target, SessionType type, String targetId, Callback<Void, Pair<Integer, XProvider.ResultCode>> callback) {
		// With no content, the method returns at once and never calls the callback.
		if (target == null)
			return;
		try {
			// Both timestamps are taken from the current clock. The message starts as an outgoing
			// SENDING message with flag value 1.
			Message2 message = new Message2(
					type,
					targetId,
					Message2.Direction.SEND,
					new Message2.Flags(1),
					System.currentTimeMillis(),
					System.currentTimeMillis(),
					target,
					Message2.SendState.SENDING,
					AppEnvironment.getInstance(activity).getAccountId()
			);
			ProviderRouter.getInstance(activity).sendMessage(false, message, new SendResultCallbackAdapter(callback));
		} catch (Exception e) {
			// An exception here is only logged, under the activity's class name. The method then
			// returns without calling the callback itself.
			Log.e(activity.getClass().getName(), e.getMessage(), e);
		}
	}
}
