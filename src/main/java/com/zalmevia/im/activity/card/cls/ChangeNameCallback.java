/*
 * Finishes renaming the current account's own member entry in a class once the server accepts the
 * change. On success it copies the edit field's text into the local member record for this class
 * and account, saves it and closes the screen. Errors and exceptions dismiss the dialog and show a
 * toast, leaving the screen open so the user can retry.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.http.ApiClient;

final class ChangeNameCallback implements ApiClient.ResponseCallback {
    final ClsCardChangeSelfNameActivity activity;
    final Dialogs.LoadingDialog dialog;

    ChangeNameCallback(ClsCardChangeSelfNameActivity activity, Dialogs.LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onError(int code, Object error) {
        this.dialog.dismiss();
        this.activity.showToast(error.toString());
    }

    @Override
    public final void onSuccess(Object result) {
        // The lookup passes a false filter. If no local record is found, nothing is saved and the
        // screen still closes.
        ClassMember classMember = ContactsRepository.getInstance(this.activity).findClsUsr(this.activity.clsId, AppEnvironment.getInstance(this.activity).getAccountId(), Boolean.valueOf(false));
        if (classMember != null) {
            // The name is read from the edit field when the reply arrives, not when the request
            // was sent.
            classMember.setName(this.activity.nameEdit.getText().toString());
            ContactsRepository.getInstance(this.activity).saveClsUsr(classMember);
        }
        this.dialog.dismiss();
        this.activity.finish();
    }

    @Override
    public final void onException(Throwable throwable) {
        this.dialog.dismiss();
        this.activity.showToast("网络错误，请稍后再试");
    }
}
