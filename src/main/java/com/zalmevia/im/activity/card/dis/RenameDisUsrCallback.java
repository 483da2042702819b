/*
 * Handles the server's reply to changing the user's own nickname in a discussion. Every path
 * dismisses the loading dialog, and failures show a toast and keep the screen open. Success
 * updates the cached member record and closes the screen.
 */
package com.zalmevia.im.activity.card.dis;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.http.ApiClient;

final class RenameDisUsrCallback implements ApiClient.ResponseCallback {

    final DisUsrNameTopbarListener topbarListener;
    final LoadingDialog loadingDialog;
    final String newName;

    RenameDisUsrCallback(DisUsrNameTopbarListener topbarListener, LoadingDialog loadingDialog, String newName) {
        this.topbarListener = topbarListener;
        this.loadingDialog = loadingDialog;
        this.newName = newName;
    }

    @Override
    public final void onError(int code, Object detail) {
        loadingDialog.dismiss();
        topbarListener.activity.showToast(detail.toString());
    }

    @Override
    public final void onSuccess(Object data) {
        loadingDialog.dismiss();
        ContactsRepository contactsRepository = ContactsRepository.getInstance(topbarListener.activity);
        // Looks up the member entry for the current account in this discussion. If none is cached,
        // only the server copy changes.
        DiscussionMember discussionMember = contactsRepository.findDisUsr(topbarListener.activity.disId, AppEnvironment.getInstance(topbarListener.activity).getAccountId(), false);
        if (discussionMember != null) {
            discussionMember.setName(newName);
            ContactsRepository.getInstance(topbarListener.activity).saveDisUsr(discussionMember);
        }
        // Unlike the discussion rename, the success toast shows whatever text the server returned
        // as data.
        String title = data.toString();
        topbarListener.activity.showToast(title);
        topbarListener.activity.finish();
    }

    @Override
    public final void onException(Throwable throwable) {
        loadingDialog.dismiss();
        topbarListener.activity.showToast("网络连接失败，请稍后重试");
    }
}
