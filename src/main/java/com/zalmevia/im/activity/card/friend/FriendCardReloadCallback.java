/*
 * Takes the result of reloading a contact for FriendCardActivity. Success replaces the activity's
 * contact with the new UserInfo and then redraws the card. Failure shows a toast only when a
 * non-null value arrives.
 */
package com.zalmevia.im.activity.card.friend;

import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.callback.Callback;

final class FriendCardReloadCallback implements Callback {
    final FriendCardActivity activity;
    FriendCardReloadCallback(FriendCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(final Object fail) {
        Void ins = (Void) fail;
        if (ins != null) {
            this.activity.showToast(ins.toString());
        }
    }

    @Override
    public final void onSuccess(final Object data) {
        UserInfo user = (UserInfo) data;
        this.activity.contact = user;
        this.activity.refreshView();
    }
}
