/*
 * Handles the server reply to renaming a class. On success it closes the dialog, writes the new
 * name into the locally stored class, posts a local notice of the rename into the class chat and
 * finishes the editor. Errors and exceptions keep the editor open and show a toast.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

final class ClsNameSaveCallback implements ApiClient.ResponseCallback {
    final LoadingDialog dialog;
    final EditClsNameActivity activity;

    ClsNameSaveCallback(EditClsNameActivity activity, LoadingDialog dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onError(int statusCode, Object errorMessage) {
        dialog.dismiss();
        activity.showToast(errorMessage.toString());
    }

    @Override
    public final void onSuccess(Object object) {
        dialog.dismiss();

        final ClassInfo classInfo = ContactsRepository.getInstance(activity.activity).getCls(activity.clsId, false);
        if (classInfo != null) {
            // The name is read from the edit field when the reply arrives, not from a value
            // captured when the request was sent.
            classInfo.setName(activity.nameEdit.getText().toString());
            ContactsRepository.getInstance(activity.activity).saveCls(classInfo);

            final Message2 message2 = new Message2(SessionType.CLS, activity.clsId, Message2.Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(), System.currentTimeMillis(), new FriendRequestContent("班级名称修改为" + activity.nameEdit.getText().toString()), Message2.SendState.SENT, AppEnvironment.getInstance(activity.activity).getAccountId());
            ProviderRouter.getInstance(activity.activity).sendMessage(message2);

        }
        // The editor finishes even when the class is not stored locally, in which case no record
        // changes and no notice is sent.
        activity.activity.finish();
    }

    @Override
    public final void onException(Throwable exception) {
        dialog.dismiss();
        activity.showToast("网络连接失败，请稍后重试");
    }
}
