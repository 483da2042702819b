/*
 * Handles the class creator's option menu from ShowOptionsClickListener, whose entries are edit
 * info, dismiss class and cancel, in that order.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.activity.support.Dialogs;

final class CreatorOptionSelectListener implements Dialogs.OperatorDialog.OperatorListener {
    final ShowOptionsClickListener outer;
    final Dialogs.OperatorDialog dialog;

    CreatorOptionSelectListener(ShowOptionsClickListener outer, Dialogs.OperatorDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onOperationSelected(int position) {
        // Position 0 opens the editor. Position 1 sets isOwner and shows the quit confirmation in
        // mode 0, then falls through into case 2, which only dismisses. Any other position returns
        // and leaves the dialog open.
        switch (position) {
            default:
                return;
            case 0:
                ClsCardActivity.openEditClsCard(this.outer.activity);
                break;
            case 1:
                this.outer.activity.isOwner = true;
                ClsCardActivity.showQuitConfirmDialog(this.outer.activity, 0);
            case 2:
        }
        this.dialog.dismiss();
    }
}
