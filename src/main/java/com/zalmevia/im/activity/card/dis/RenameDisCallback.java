/*
 * Handles the server's reply to a discussion rename, and every path first dismisses the loading
 * dialog. Errors and network failures only show a toast and leave the screen open for another try.
 * On success the cached discussion is updated, a notice message is posted into the discussion's
 * chat, a toast confirms the change and the screen closes.
 */
package com.zalmevia.im.activity.card.dis;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

final class RenameDisCallback implements ApiClient.ResponseCallback {

    final DisNameTopbarListener topbarListener;
    final LoadingDialog loadingDialog;
    final String newName;

    RenameDisCallback(DisNameTopbarListener topbarListener, LoadingDialog loadingDialog, String newName) {
        this.topbarListener = topbarListener;
        this.loadingDialog = loadingDialog;
        this.newName = newName;
    }

    @Override
    public final void onError(int code, Object detail) {
        loadingDialog.dismiss();
        // Shows the server's error detail as is, and the typed name stays in the field.
        topbarListener.activity.showToast(detail.toString());
    }

    @Override
    public final void onSuccess(Object data) {
        loadingDialog.dismiss();
        Discussion discussion = ContactsRepository.getInstance(topbarListener.activity).getDis(topbarListener.activity.disId, null);
        // If the discussion is not in the local cache, the cache update is skipped, but the notice
        // message and the closing of the screen still happen.
        if (discussion != null) {
            discussion.setName(newName);
            ContactsRepository.getInstance(topbarListener.activity).saveDis(discussion);
        }
        // The notice is built as an outgoing message already marked SENT, in the DIS session keyed
        // by disId and from the current account, with the new name appended to a fixed prefix
        // text.
        Message2 message = new Message2(SessionType.DIS, topbarListener.activity.disId, Message2.Direction.SEND, new Message2.Flags(1),
                System.currentTimeMillis(), System.currentTimeMillis(), new FriendRequestContent("群聊名称修改为" + newName),
                Message2.SendState.SENT, AppEnvironment.getInstance(topbarListener.activity).getAccountId());
        ProviderRouter.getInstance(topbarListener.activity).sendMessage(message);
        topbarListener.activity.showToast("群名称修改成功");
        topbarListener.activity.finish();
    }

    @Override
    public final void onException(Throwable throwable) {
        loadingDialog.dismiss();
        topbarListener.activity.showToast("网络连接失败，请稍后重试");
    }
}
