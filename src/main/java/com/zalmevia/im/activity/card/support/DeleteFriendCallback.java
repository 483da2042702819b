/*
 * Receives the server's answer to the delete-friend request sent by DeleteFriendListener. Each
 * outcome first dismisses the loading dialog handed in at construction. Errors end in a toast,
 * while success removes the friend and their private chat locally and returns to the main screen.
 */
package com.zalmevia.im.activity.card.support;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

import de.greenrobot.event.EventBus;

final class DeleteFriendCallback implements ApiClient.ResponseCallback {

    final DeleteFriendListener owner;
    final Dialogs.LoadingDialog progressDialog;

    DeleteFriendCallback(DeleteFriendListener owner, Dialogs.LoadingDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onError(int statusCode, Object object) {
        progressDialog.dismiss();
        // The error body's toString is shown as is, so a null body would throw here.
        owner.activity.showToast(object.toString());
    }

    @Override
    public final void onSuccess(Object object) {
        progressDialog.dismiss();
        // Local cleanup runs only after the server confirms, in this order: drop the contact,
        // remove the PRI session, then clear its stored messages.
        ContactsRepository.getInstance(owner.activity)
                .deleteFri(owner.activity.contact.getId());
        ProviderRouter.getInstance(owner.activity)
                .removeSession(SessionType.PRI, owner.activity.contact.getId());
        ProviderRouter.getInstance(owner.activity)
                .clearSession(SessionType.PRI, owner.activity.contact.getId());
        // Subscribers to BooleanPair on the default EventBus are notified before the main screen
        // starts.
        EventBus.getDefault().post(new BooleanPair(true, true));
        LaunchUI.startMain(owner.activity, null);
    }

    @Override
    public final void onException(Throwable error) {
        progressDialog.dismiss();
        owner.activity.showToast("网络连接失败，请稍后重试");
    }
}
