/*
 * Receives the server's reply to a member removal, reaching the activity and grid adapter through
 * the DeleteMemberClickListener that made the request. On success it deletes the member from
 * ContactsRepository, drops it from the adapter's list and redraws the grid, then puts a local
 * notice into the discussion session through ProviderRouter. Errors and exceptions only show a
 * toast and change nothing.
 */
package com.zalmevia.im.activity.card.dis;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

/**
 * Handles the deleteDisUsr.do reply: on success the member is deleted locally, leaves the grid
 * and a notice is recorded in the discussion session.
 */
final class DeleteMemberCallback implements ApiClient.ResponseCallback {
	final DeleteMemberClickListener listener;

	DeleteMemberCallback(DeleteMemberClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onSuccess(Object msg) {
		DisCardActivity activity = listener.holder.activity;
		ContactsRepository.deleteDisUsr(activity.disId, listener.member.getUsrId());
		listener.holder.members.remove(listener.member);
		listener.holder.notifyDataSetChanged();
		// Both timestamps are the current time and the message is built as outgoing, already
		// marked SENT, and owned by the current account, so it enters the discussion as the user's
		// own notice.
		Message2 message = new Message2(SessionType.DIS, activity.disId, Message2.Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(),
				System.currentTimeMillis(), new FriendRequestContent("你将" + listener.member.getName() + "移出了群聊"), Message2.SendState.SENT,
				AppEnvironment.getInstance(activity).getAccountId());
		ProviderRouter.getInstance(activity).sendMessage(message);
	}

	@Override
	public final void onError(int code, Object msg) {
		listener.holder.activity.showToast(String.valueOf(msg));
	}

	@Override
	public final void onException(Throwable e) {
		listener.holder.activity.showToast("网络连接失败，请稍后重试");
	}
}
