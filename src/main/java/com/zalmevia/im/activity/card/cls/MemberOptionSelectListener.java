/*
 * Handles the option menu shown to members who are not the creator, whose entries are quit class
 * then cancel.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.activity.support.Dialogs;

final class MemberOptionSelectListener implements Dialogs.OperatorDialog.OperatorListener {
    final ShowOptionsClickListener outer;
    final Dialogs.OperatorDialog dialog;

    MemberOptionSelectListener(ShowOptionsClickListener outer, Dialogs.OperatorDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onOperationSelected(int position) {
        // Position 0 clears isOwner and shows the quit confirmation in mode 1, then falls through
        // to dismiss. Position 1 only dismisses. Any other position returns and leaves the dialog
        // open.
        switch (position) {
            default:
                return;
            case 0:
                this.outer.activity.isOwner = false;
                ClsCardActivity.showQuitConfirmDialog(this.outer.activity, 1);
            case 1:
        }
        this.dialog.dismiss();
    }
}
