/*
 * Carries out the choice made in the member card's two-item menu, then closes the menu whatever
 * was picked.
 */
package com.zalmevia.im.activity.card.dis;

import com.zalmevia.im.activity.card.friend.SetRemarkNameActivity;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

final class MemberMenuCallback implements OperatorDialog.OperatorListener {

    final OperatorDialog dialog;
    final ShowMemberMenuClickListener menuListener;

    MemberMenuCallback(ShowMemberMenuClickListener menuListener, OperatorDialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    @Override
    public final void onOperationSelected(int pos) {
        // Positions follow the order in which ShowMemberMenuClickListener adds items. Position 0
        // opens the remark editor with the friend's user id and the remark text currently on the
        // card, 1 asks to delete the friend, and any other position only dismisses the menu.
        switch (pos) {
            case 0: {
                SetRemarkNameActivity.start(menuListener.activity.activity,
                        menuListener.activity.friend.getUsrId(),
                        menuListener.activity.remarkText.getText().toString());
            }
            break;
            case 1: {
                menuListener.activity.showDeleteFriendDialog();
            }
            break;
        }
        dialog.dismiss();
    }
}
