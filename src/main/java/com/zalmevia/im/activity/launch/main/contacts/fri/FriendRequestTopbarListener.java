/*
 * Top-bar handler for FriendRequestActivity. Left closes the screen; right shows the loading
 * dialog and posts the token, friId and message to the ask endpoint, and AskFriendCallback
 * dismisses the dialog.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

final class FriendRequestTopbarListener implements Topbar.OnTopbarClickListener {

	final FriendRequestActivity activity;

	FriendRequestTopbarListener(FriendRequestActivity a) {
		this.activity = a;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
		activity.progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("token", AppEnvironment.getInstance(activity)
				.getLogicToken());
		params.put("usrId", activity.friId);
		// An empty edit box sends a default greeting instead of an empty message, while
		// whitespace-only text is sent as typed.
		params.put("msg", "".equals(activity.requestEdit.getText().toString()) ? "请求添加你为好友" : activity.requestEdit.getText().toString());
		ApiClient.getInstance(activity).postRequest("/fri/FriCtrl/askFri.do", params, new AskFriendCallback(this));
	}
}
