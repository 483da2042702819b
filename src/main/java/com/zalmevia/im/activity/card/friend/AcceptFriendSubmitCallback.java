/*
 * Handles the server's answer to accepting a friend request. The loading dialog passed in is
 * dismissed first on every path. On success the returned user is saved locally as a user and a
 * friend, and any stored request from them is marked PASS, all inside one transaction. It then
 * sends a local "now friends" message into the private session, opens the chat and closes the
 * accept screen. Errors and exceptions only show a toast.
 */
package com.zalmevia.im.activity.card.friend;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.ToastWithDelay;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserApply;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient.ResponseCallback;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

import java.util.Date;

final class AcceptFriendSubmitCallback implements ResponseCallback {
    final AcceptFriendRequestActivity activity;
    final LoadingDialog dialog;
    AcceptFriendSubmitCallback(AcceptFriendRequestActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onError(final int status, final Object errMessage) {
        this.dialog.dismiss();
        // The server's error text is shown through the accept activity's own activity reference.
        new ToastWithDelay(this.activity.activity, errMessage.toString(),
                1000L).show();
    }

    @Override
    public final void onSuccess(final Object ret) {
        this.dialog.dismiss();
        // The response is read as a fastjson JSONObject; usrActive, usrLoc and usrMale are unboxed
        // into primitives, so a response missing one of them throws before anything is saved.
        JSONObject userModel = (JSONObject) ret;
        // 填充用户数据表
        String usrId = userModel.getString("usrId");

        String usrImg = userModel.getString("usrImg");
        String usrName = userModel.getString("usrName");
        boolean usrActive = userModel.getBoolean("usrActive");
        int usrLoc = userModel.getInteger("usrLoc");
        boolean usrMale = userModel.getBoolean("usrMale");
        userModel.getLong("usrMt").longValue();

        String friName = userModel.getString("friName");

        // endTransaction2 sits in finally so the transaction is always ended; if any save throws,
        // markTransactionSuccessful is skipped.
        try {
            ContactsRepository.getInstance(activity).beginTransaction2();

            // 用户数据表
            UserInfo user = new UserInfo(usrId, usrImg, usrName, usrActive,
                    usrLoc, usrMale);
            ContactsRepository.getInstance(activity).saveUsr(user);

            // 填充好友表
            Friend fri = new Friend(usrId, friName, false);
            ContactsRepository.getInstance(activity).saveFri(fri);

            // 更新好友请求表的状态
            UserApply ask = ContactsRepository.getInstance(activity)
                    .findFriAsk(usrId);

            // With no stored request from this user, only the user and friend rows are written.
            if (ask != null) {
                ask.setAskState(UserApply.ApplyState.PASS);
                ask.setTime(new Date(System.currentTimeMillis()));
                ContactsRepository.getInstance(activity).saveFriAsk(ask);
            }
            ContactsRepository.getInstance(activity).markTransactionSuccessful();
        } finally {
            ContactsRepository.getInstance(activity).endTransaction2();
        }

        // 发送一个成为好友的消息
        Message2 content = new Message2(SessionType.PRI, usrId,
                Message2.Direction.SEND, new Message2.Flags(1),
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                new FriendRequestContent(
                        "你通过了" + friName + "的好友请求, 现在可以开始对话了"),
                Message2.SendState.SENT, AppEnvironment
                        .getInstance(this.activity)
                        .getAccountId());
        ProviderRouter.getInstance(this.activity).sendMessage(content);

        // Starts the private chat with the new friend, then finishes the accept screen.
        ChatActivity.start(activity, usrId, SessionType.PRI);
        this.activity.finish();
    }

    @Override
    public final void onException(final Throwable exception) {
        this.dialog.dismiss();
        new ToastWithDelay(this.activity.activity, "网络连接失败，请稍后重试",
                1000L).show();
    }
}
