/*
 * Handles the server reply to leaving a discussion. On success it marks the user's local member
 * record as deleted. It then removes the discussion session, clears its messages and returns to
 * the main screen. On error or exception it shows a toast and the user stays on the card.
 */
package com.zalmevia.im.activity.card.dis;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.http.ApiClient.ResponseCallback;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

final class ExitDisCallback implements ResponseCallback {
	final ExitDisListener listener;
	final LoadingDialog progressDialog;

	ExitDisCallback(ExitDisListener listener, LoadingDialog progressDialog) {
		this.listener = listener;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onError(int statusCode, Object response) {
		progressDialog.dismiss();
		listener.activity.showToast(response.toString());
	}

	@Override
	public final void onSuccess(Object response) {
		// The dialog is dismissed first on every outcome, so it never outlives the request.
		progressDialog.dismiss();
		DiscussionMember member = ContactsRepository.getInstance(listener.activity).findDisUsr(listener.activity.disId, AppEnvironment.getInstance(listener.activity).getAccountId(),
				null);
		// The local record is updated only if one exists; a missing record does not stop the
		// session cleanup.
		if (member != null) {
			member.setDel(true);
			ContactsRepository.getInstance(listener.activity).saveDisUsr(member);
		}
		// The session is removed and its history cleared.
		ProviderRouter.getInstance(listener.activity).removeSession(SessionType.DIS, listener.activity.disId);
		ProviderRouter.getInstance(listener.activity).clearSession(SessionType.DIS, listener.activity.disId);
		// LaunchUI.startMain is called with null.
		LaunchUI.startMain(listener.activity, null);
	}

	@Override
	public final void onException(Throwable exception) {
		progressDialog.dismiss();
		listener.activity.showToast("网络连接失败，请稍后重试");
	}
}
