/*
 * Opens a profile card for a message's peer when its view is clicked, choosing the card screen
 * from the adapter's session type. DIS and CLS sessions first look the peer up as a member of the
 * session through ContactsRepository, and open nothing when that lookup returns null. PS sessions
 * pick a screen by message direction, PRI goes straight to the friend card, and any other type
 * does nothing.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.activity.card.cls.ClsCardMemberCardActivity;
import com.zalmevia.im.activity.card.dis.DisMemCardActivity;
import com.zalmevia.im.activity.card.friend.FriendCardActivity;
import com.zalmevia.im.activity.card.ps.PsCardActivity;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;

final class CardOpenClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final Message2 message;

    CardOpenClickListener(ChatMessageAdapter adapter, Message2 message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.chatType != SessionType.PRI) {
            if (adapter.chatType == SessionType.DIS) {
                // The lookup takes the session id, then the peer id, then a false flag, and only a
                // non-null result opens the member card.
                if (ContactsRepository.getInstance(adapter.activity).findDisUsr(
                        this.message.getSessionId(),
                        this.message.getPeerId(), false) != null) {
                    DisMemCardActivity.start(adapter.activity, this.message.getSessionId(), this.message.getPeerId());
                }
            } else if (adapter.chatType == SessionType.CLS) {
                if (ContactsRepository.getInstance(adapter.activity).findClsUsr(
                        this.message.getSessionId(),
                        this.message.getPeerId(),
                        false) != null) {
                    // The argument order here is peer id and then session id, the reverse of the
                    // DIS member card call above.
                    ClsCardMemberCardActivity.start(adapter.activity, this.message.getPeerId(), this.message.getSessionId());
                }
            } else if (adapter.chatType != SessionType.PS) {
                // other session types open no card
            } else {
                // Received messages open the PS card with a true flag, and messages the user sent
                // open the friend card for the same peer id.
                if (message.getDirection() == Message2.Direction.RECEIVE) {
                    PsCardActivity.start(adapter.activity, this.message.getPeerId(), true);
                } else {
                    FriendCardActivity.start(adapter.activity, this.message.getPeerId(), FriendCardActivity.FromSource.UNKNOWN);
                }
            }
        } else {
            FriendCardActivity.start(adapter.activity, this.message.getPeerId(), FriendCardActivity.FromSource.UNKNOWN);
        }
    }
}
