/*
 * Receives the result of the accept request started by AcceptClickListener. On success it stores
 * the returned user and friend records and marks the matching stored request as passed, all in one
 * repository transaction. It then sends a notice message into the private session with that user
 * and swaps the row's accept label for the added label. On error or exception it dismisses the
 * dialog, shows the accept label again and toasts a message.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserApply;
import com.zalmevia.im.io.contacts.model.UserApply.ApplyState;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

import java.util.Date;

final class AcceptFriendCallback implements ApiClient.ResponseCallback {

	final AcceptClickListener clickListener;
	final LoadingDialog dialog;

	AcceptFriendCallback(AcceptClickListener clickListener, LoadingDialog dialog) {
		this.clickListener = clickListener;
		this.dialog = dialog;
	}

	@Override
	public void onError(int code, Object tagObj) {
		dialog.dismiss();
		clickListener.holder.acceptText.setVisibility(View.VISIBLE);
		Toast.makeText(clickListener.adapter.context,
				tagObj.toString(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object tagObj) {
		// The response must carry usrActive, usrLoc, usrMale and usrMt, because their boxed values
		// are unboxed into primitives and a missing one throws before anything is written.
		final JSONObject data = (JSONObject) tagObj;
		String usrId = data.getString("usrId");
		String imgId = data.getString("usrImg");
		String name = data.getString("usrName");
		boolean active = data.getBoolean("usrActive");
		int level = data.getInteger("usrLoc");
		boolean male = data.getBoolean("usrMale");
		long mt = data.getLong("usrMt");
		String prompt = data.getString("friName");
		try {
			// The user, friend and request writes share one transaction. markTransactionSuccessful
			// is reached only after every save returns, and endTransaction2 in the finally block
			// runs even if a save throws.
			ContactsRepository.getInstance(clickListener.adapter.context).beginTransaction2();

			UserInfo userInfo = new UserInfo(usrId, imgId, name, active, level,
					male);
			ContactsRepository.getInstance(clickListener.adapter.context).saveUsr(userInfo);

			Friend f = new Friend(usrId, prompt, false);
			ContactsRepository.getInstance(clickListener.adapter.context).saveFri(f);

			UserApply askFriend = ContactsRepository.getInstance(clickListener.adapter.context)
					.findFriAsk(usrId);
			// With no stored request for usrId, only the user and friend records are written.
			if (askFriend != null) {
				askFriend.setAskState(ApplyState.PASS);
				askFriend.setTime(new Date(System.currentTimeMillis()));
				ContactsRepository.getInstance(clickListener.adapter.context).saveFriAsk(askFriend);
			}

			ContactsRepository.getInstance(clickListener.adapter.context).markTransactionSuccessful();
		} finally {
			ContactsRepository.getInstance(clickListener.adapter.context).endTransaction2();
		}

		String msgContent = "你通过了" + prompt + "的好友请求, 现在可以开始对话了";
		// The notice is recorded as already sent from this account to usrId, with both timestamps
		// set to the current time.
		Message2 msg = new Message2(SessionType.PRI, usrId, Message2.Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(), System.currentTimeMillis(), new FriendRequestContent(msgContent), Message2.SendState.SENT, AppEnvironment.getInstance(clickListener.adapter.context).getAccountId());
		ProviderRouter.getInstance(clickListener.adapter.context).sendMessage(msg);

		dialog.dismiss();
		clickListener.holder.addedText.setVisibility(View.VISIBLE);
		// Updating the bean keeps later getView calls showing the added label, since the adapter
		// picks labels by getAskState.
		clickListener.bean.setAskState(ApplyState.PASS);
	}

	@Override
	public void onException(Throwable error) {
		dialog.dismiss();
		clickListener.holder.acceptText.setVisibility(View.VISIBLE);
		Toast.makeText(clickListener.adapter.context, "网络连接失败，请稍后重试",
				Toast.LENGTH_SHORT).show();
	}
}
