/*
 * Acts on the choice made in the friend card's more-menu. The menu is dismissed after every
 * choice.
 */
package com.zalmevia.im.activity.card.friend;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

final class FriendCardMenuItemListener implements
        OperatorDialog.OperatorListener {
    final FriendCardMoreClickListener parent;
    final OperatorDialog dialog;

    FriendCardMenuItemListener(final FriendCardMoreClickListener parent,
            final OperatorDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onOperationSelected(final int pos) {
        // Positions follow the order FriendCardMoreClickListener adds its items. 0 opens
        // SetRemarkNameActivity for the friend with the current remark text prefilled, and 1 asks
        // the card to show its delete-friend dialog. Any other position only closes the menu.
        switch (pos) {
        // 设置备注名
        case 0:
            SetRemarkNameActivity.start(this.parent.activity.activity,
                    this.parent.activity.friend.getUsrId(),
                    this.parent.activity.remarkText.getText().toString());
            break;
        // 删除好友
        case 1:
            this.parent.activity.showDeleteFriendDialog();
            break;
        default:
            break;
        }
        this.dialog.dismiss();
    }
}
