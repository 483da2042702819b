/*
 * Handles a tap on a row's accept label: it shows a loading dialog, hides the label, and posts the
 * session token and the applicant's user id to the accept endpoint. It hands itself and the dialog
 * to AcceptFriendCallback, which settles the row.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import android.view.View;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.UserApply;
import com.zalmevia.im.io.http.ApiClient;
import com.loopj.android.http.RequestParams;

final class AcceptClickListener implements View.OnClickListener {

	final NewFriendAdapter adapter;
	final NewFriendAdapter.ViewHolder holder;
	final UserApply bean;

	AcceptClickListener(NewFriendAdapter adapter, NewFriendAdapter.ViewHolder holder, UserApply bean) {
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// 弹出进度
		LoadingDialog dialog = new LoadingDialog(adapter.context);
		dialog.show();

		// On error or exception AcceptFriendCallback makes this label visible again; on success it
		// shows the added label instead.
		holder.acceptText.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("token", AppEnvironment.getInstance(
				adapter.context).getLogicToken());
		params.put("usrId", bean.getUsrId());
		ApiClient.getInstance(adapter.context).postRequest("/fri/FriCtrl/acceptFri.do", params, new AcceptFriendCallback(this, dialog));
	}
}
