/*
 * Handles the reply to the request sent by FriendRequestTopbarListener, and every outcome
 * dismisses the activity's loading dialog. Success shows a one-second success toast, stores a new
 * outgoing request for friId in the ASKING state with the current time, and closes the activity.
 * An error toasts the server's text and an exception toasts a network message, and both leave the
 * activity open so the user can retry.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.ToastWithDelay;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.UserApply;
import com.zalmevia.im.io.contacts.model.UserApply.ApplyState;
import com.zalmevia.im.io.http.ApiClient;

import java.util.Date;

final class AskFriendCallback implements ApiClient.ResponseCallback {

	final FriendRequestTopbarListener outer;

	AskFriendCallback(FriendRequestTopbarListener outer) {
		this.outer = outer;
	}

	@Override
	public void onError(int code, Object tagObj) {
		outer.activity.progressDialog.dismiss();
		outer.activity.showToast(tagObj.toString());
	}

	@Override
	public void onSuccess(Object tagObj) {
		outer.activity.progressDialog.dismiss();
		new ToastWithDelay(outer.activity, R.drawable.im_toast_success, "发送成功", 1000L)
				.show();
		UserApply userApply = new UserApply(outer.activity.friId,
				null, ApplyState.ASKING, true, new Date());
		ContactsRepository.getInstance(outer.activity).saveFriAsk(userApply);
		outer.activity.finish();
	}

	@Override
	public void onException(Throwable error) {
		outer.activity.progressDialog.dismiss();
		new ToastWithDelay(outer.activity, "网络连接失败，请稍后重试", 1000L).show();
	}
}
