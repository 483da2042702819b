/*
 * Handles the reply to updating a class member. The edited member is written to the local contacts
 * store only after the server accepts it, and then the loading dialog closes and the screen
 * finishes. Errors and exceptions only close the dialog and show a toast.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.http.ApiClient;

final class ClsMemberUpdateCallback implements ApiClient.ResponseCallback {
    final EditOrAddClsMemberActivity activity;

    ClsMemberUpdateCallback(EditOrAddClsMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int statusCode, Object errorMessage) {
        activity.loadingDialog.dismiss();
        activity.showToast(errorMessage.toString());
    }

    @Override
    public final void onSuccess(Object object) {
        activity.showToast("更新成员成功");
        ContactsRepository.getInstance(activity.activity).saveClsUsr(activity.member);

        activity.loadingDialog.dismiss();
        activity.activity.finish();
    }

    @Override
    public final void onException(Throwable exception) {
        activity.loadingDialog.dismiss();
        activity.showToast("网络连接失败，请稍后重试");
    }
}
