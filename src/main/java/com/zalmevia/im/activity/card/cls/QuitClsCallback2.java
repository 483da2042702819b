/*
 * Handles the server's reply to leaving a class. On success the current account's local member
 * record is marked deleted and saved. A "you have left the class" notice is then posted into the
 * class session as a sent message, and the app returns to the main screen while the card finishes.
 * Errors dismiss the loading dialog and show the server's text; exceptions show a general network
 * toast.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

final class QuitClsCallback2 implements ApiClient.ResponseCallback {
    final ClsCardActivity activity;

    QuitClsCallback2(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code, Object error) {
        this.activity.loadingDialog.dismiss();
        this.activity.showToast(error.toString());
    }

    @Override
    public final void onSuccess(Object result) {
        this.activity.loadingDialog.dismiss();
        // The lookup uses a null filter. If no record exists, nothing is saved, but the notice and
        // navigation still happen.
        ClassMember classMember = ContactsRepository.getInstance(this.activity.activity).findClsUsr(this.activity.clsId, AppEnvironment.getInstance(this.activity.activity).getAccountId(), null);
        if (classMember != null) {
            classMember.setDel(true);
            ContactsRepository.getInstance(this.activity.activity).saveClsUsr(classMember);
        }
        // The notice is posted after the local record is updated, with the current account as
        // sender.
        Message2 message = new Message2(SessionType.CLS, this.activity.clsId, Message2.Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(), System.currentTimeMillis(), new FriendRequestContent("你已退出了班级"), Message2.SendState.SENT, AppEnvironment.getInstance(this.activity.activity).getAccountId());
        ProviderRouter.getInstance(this.activity.activity).sendMessage(message);
        this.activity.showToast("退出班级成功");
        LaunchUI.startMain(this.activity.activity, null);
        this.activity.activity.finish();
    }

    @Override
    public final void onException(Throwable throwable) {
        this.activity.loadingDialog.dismiss();
        this.activity.showToast("网络错误，请稍后再试");
    }
}
