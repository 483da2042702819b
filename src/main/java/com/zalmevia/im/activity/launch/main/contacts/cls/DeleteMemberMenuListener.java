package com.zalmevia.im.activity.launch.main.contacts.cls;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.contacts.ContactsRepository;

/**
 * Removes a class applicant once the delete entry of its long-press menu is chosen. The stored
 * request for this class and user is removed, then the same object is dropped from the adapter's
 * items and the list is refreshed. The selected position is not checked, since the menu holds only
 * the delete entry.
 */
final class DeleteMemberMenuListener implements OperatorDialog.OperatorListener {

    final OperatorDialog menu;
    final MemberLongClickListener parent;

    DeleteMemberMenuListener(MemberLongClickListener memberLongClick, OperatorDialog operatorDialog) {
        this.parent = memberLongClick;
        this.menu = operatorDialog;
    }

    @Override
    public final void onOperationSelected(int position) {
        this.menu.dismiss();
        ContactsRepository.getInstance(this.parent.adapter.context);
        ContactsRepository.removeClsAsk(this.parent.adapter.clsId, this.parent.member.getUsrId());
        // remove(Object) drops the first item equal to this applicant.
        this.parent.adapter.items.remove(this.parent.member);
        this.parent.adapter.notifyDataSetChanged();
    }
}
