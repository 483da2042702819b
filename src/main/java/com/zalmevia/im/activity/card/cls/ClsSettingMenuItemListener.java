/*
 * Acts on the index chosen in the chat settings menu, reading the same isCreator flag that was
 * used to build it. For a creator, 0 opens the class card editor with the class id and 1, the
 * dismiss item, calls showQuitDialog with 0. For anyone else, 0, the quit item, calls it with 1.
 * Every other choice, including cancel, only closes the menu.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.Intent;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

final class ClsSettingMenuItemListener implements OperatorDialog.OperatorListener {
    final OperatorDialog dialog;
    final ClsSettingMenuClickListener owner;

    ClsSettingMenuItemListener(ClsSettingMenuClickListener owner, OperatorDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onOperationSelected(int index) {
        // Example: a non-creator sees quit and cancel, so cancel is index 1, which takes the
        // branch that only dismisses.
        switch (index) {
            case 0:
                if (owner.settingActivity.isCreator) {
                    dialog.dismiss();
                    final Intent intent = new Intent(owner.settingActivity.activity, EditClsCardActivity.class);
                    intent.putExtra("id", owner.settingActivity.clsInfo.getId());
                    owner.settingActivity.startActivity(intent);
                } else {
                    dialog.dismiss();
                    ClsChatSettingActivity.showQuitDialog(owner.settingActivity, 1);
                }
                break;
            case 1:
                if (owner.settingActivity.isCreator) {
                    dialog.dismiss();
                    ClsChatSettingActivity.showQuitDialog(owner.settingActivity, 0);
                } else {
                    dialog.dismiss();
                }
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
