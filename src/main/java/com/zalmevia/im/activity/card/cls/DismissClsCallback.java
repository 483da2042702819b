/*
 * Handles the server's answer to dismissing a class. On success it marks the local class record
 * deleted and posts a "class dismissed" notice into the class session, as an already sent message
 * from the current account. It then shows a toast, goes back to the main screen and finishes the
 * card activity. Errors and exceptions dismiss the loading dialog and show a toast.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

final class DismissClsCallback implements ApiClient.ResponseCallback {
    final ClsCardActivity activity;

    DismissClsCallback(ClsCardActivity activity) {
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
        // The lookup uses a null filter. If no class is found, nothing is marked deleted, but the
        // notice and navigation still happen.
        ClassInfo classInfo = ContactsRepository.getInstance(this.activity.activity).getCls(this.activity.clsId, (Boolean) null);
        if (classInfo != null) {
            classInfo.setDel(true);
            ContactsRepository.getInstance(this.activity.activity).saveCls(classInfo);
        }
        Message2 message = new Message2(SessionType.CLS, this.activity.clsId, Message2.Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(), System.currentTimeMillis(), new FriendRequestContent("班级已解散"), Message2.SendState.SENT, AppEnvironment.getInstance(this.activity.activity).getAccountId());
        ProviderRouter.getInstance(this.activity.activity).sendMessage(message);
        this.activity.showToast("解散班级成功");
        // startMain receives the ClsCardActivity itself, while finish is called on its activity
        // field.
        LaunchUI.startMain(this.activity, null);
        this.activity.activity.finish();
    }

    @Override
    public final void onException(Throwable throwable) {
        this.activity.loadingDialog.dismiss();
        this.activity.showToast("网络错误，请稍后再试");
    }
}
