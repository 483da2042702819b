/*
 * Click handler for a member's delete button. It posts the member's user id, the discussion id and
 * the login token to the delete endpoint, and the reply is handled by DeleteMemberCallback.
 */
package com.zalmevia.im.activity.card.dis;

import android.view.View;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.http.ApiClient;
import com.loopj.android.http.RequestParams;

/**
 * 删除按钮点击
 */
final class DeleteMemberClickListener implements View.OnClickListener {
	final DisCardActivity.MemberAdapter holder;
	/**
	 * Index into the adapter's member list, fixed when the listener is created.
	 */
	final int position;
	final DiscussionMember member;

	DeleteMemberClickListener(DisCardActivity.MemberAdapter holder, int position, DiscussionMember member) {
		this.holder = holder;
		this.position = position;
		this.member = member;
	}

	@Override
	public final void onClick(View v) {
		RequestParams params = new RequestParams();
		params.put("token", AppEnvironment.getInstance(holder.activity).getLogicToken());
		params.put("disId", holder.activity.disId);
		// The user id is read from the adapter's members list at the stored position when the
		// click happens.
		params.put("usrId", holder.members.get(position).getUsrId());
		ApiClient.getInstance(holder.activity).postRequest("/dis/DisCtrl/deleteDisUsr.do", params, new DeleteMemberCallback(this));
	}
}
