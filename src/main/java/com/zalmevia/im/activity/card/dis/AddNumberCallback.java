/*
 * Handles the server reply to the add-member request made by AddNumberActivity.createDiscuss. On
 * success it saves each selected person locally as a discussion member. It then posts a local "you
 * invited …" message into the discussion session and closes the activity with RESULT_OK. On error
 * or exception it dismisses the loading dialog and shows a toast, leaving the activity open so the
 * user can retry.
 */
package com.zalmevia.im.activity.card.dis;

import android.app.Activity;

import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.http.ApiClient.ResponseCallback;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.Message2.Direction;
import com.zalmevia.im.io.xim.message.Message2.Flags;
import com.zalmevia.im.io.xim.message.Message2.SendState;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;
import com.zalmevia.im.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

final class AddNumberCallback implements ResponseCallback {
	final AddNumberActivity activity;
	final LoadingDialog progressDialog;

	AddNumberCallback(AddNumberActivity activity, LoadingDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onError(int statusCode, Object response) {
		progressDialog.dismiss();
		activity.showToast(response.toString());
	}

	@Override
	public final void onSuccess(Object response) {
		List<String> names = new LinkedList<String>();
		// Every selected member is saved locally; only the first 10 are named.
		for (int i = 0; i < activity.selectedMembers.size(); i++) {
			ContactItem u = activity.selectedMembers.get(i);
			// Each new member gets the current time as its creation time, which
			// MemberCreateTimeComparator later uses for ordering.
			DiscussionMember disUser = new DiscussionMember(activity.disId, u.getId(), u.getName(), System.currentTimeMillis(), false);
			ContactsRepository.getInstance(activity).saveDisUsr(disUser);
			if (i < 10) {
				names.add(u.getName());
			}
		}
		// Above 10 picks the text lists the 10 names and the number selected. Otherwise it lists
		// every name, joined by "，".
		String text = (activity.selectedMembers.size() > 10) ? String.format("你邀请了%s...等%d人加入了群聊", StringUtils.joinList(names, "，"), activity.selectedMembers.size()) : String.format("你邀请了%s加入群聊", StringUtils
				.joinList(names, "，"));
		// With picks Ann, Bob and Cy the text is "你邀请了Ann，Bob，Cy加入群聊". The message is built as
		// already sent, with the current account as sender, and is handed to
		// ProviderRouter.sendMessage.
		Message2 message = new Message2(SessionType.DIS, activity.disId, Direction.SEND, new Flags(1), System.currentTimeMillis(), System.currentTimeMillis(),
				new FriendRequestContent(text), SendState.SENT, AppEnvironment.getInstance(activity).getAccountId());
		ProviderRouter.getInstance(activity).sendMessage(message);
		
		// The result is set before finish so the starting activity receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK, null);
		progressDialog.dismiss();
		activity.finish();
	}

	@Override
	public final void onException(Throwable exception) {
		progressDialog.dismiss();
		activity.showToast("网络连接失败，请稍后重试");
	}
}
