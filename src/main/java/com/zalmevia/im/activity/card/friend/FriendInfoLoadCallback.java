/*
 * Fills AcceptFriendRequestActivity once the requester's user info loads. A null user closes the
 * screen. Otherwise the contact is stored and the requester's name, request messages and related
 * classes are shown. Failures are ignored and leave the screen as it was.
 */
package com.zalmevia.im.activity.card.friend;

import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.callback.Callback;

final class FriendInfoLoadCallback implements Callback {
    final AcceptFriendRequestActivity activity;
    FriendInfoLoadCallback(AcceptFriendRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(final Object fail) {
    }

    @Override
    public final void onSuccess(final Object data) {
        UserInfo user = (UserInfo) data;
        if (user == null) {
            this.activity.finish();
        } else {
            // contact must be assigned before bindContact and showRequesterName read it.
            this.activity.contact = user;
            this.activity.bindContact();
            AcceptFriendRequestActivity.showRequesterName(this.activity, this.activity.contact.getName());
            this.activity.showRequestMessages(this.activity.idList);
            this.activity.showRelatedClasses(this.activity.friendList);
        }
    }
}
