/*
 * Handles the send button of the picker's confirmation dialog. It dismisses the dialog and looks
 * the chosen contact up again by id, as both friend and user. It then builds a PRI RecommendItem
 * and passes the picker's message, with that item's type and id, to MessageSender, reporting back
 * through SendCallback.
 */
package com.zalmevia.im.activity.recommend;

import com.zalmevia.im.R;
import android.content.DialogInterface;

import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.xim.message.SessionType;

final class SendConfirmListener implements DialogInterface.OnClickListener {
    final ContactPickerFragment.ContactItem item;
    final ContactPickerFragment picker;

    SendConfirmListener(ContactPickerFragment picker, ContactPickerFragment.ContactItem item) {
        this.picker = picker;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        String img = null;
        Friend friend = ContactsRepository.getInstance(this.picker.getActivity()).findFri(this.item.id, false);
        UserInfo usr = ContactsRepository.getInstance(this.picker.getActivity()).getUsr(this.item.id);
        if (usr != null) {
            img = usr.getImg();
        } else {
            img = "drawable://" + R.drawable.im_default_head;
        }

        RecommendItem recommendItem = null;
        // A user record is required. The friend name is used when a friend entry also exists;
        // otherwise the user's own id and name are used. With no user record nothing is sent and a
        // failure toast appears.
        if (friend != null && usr != null) {
            recommendItem = new RecommendItem(SessionType.PRI, friend.getUsrId(), 0L,
                    friend.getName(), img);
        } else if (usr != null) {
            recommendItem = new RecommendItem(SessionType.PRI, usr.getId(), 0L, usr.getName(), img);
        }

        if (recommendItem != null) {
            MessageSender.sendMessage(this.picker.getActivity(), this.picker.account,
                    recommendItem.type, recommendItem.id, new SendCallback(this));
        }
        else {
            this.picker.showToast("发送失败");
        }

    }
}
