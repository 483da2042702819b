/*
 * Builds and shows the chat settings action menu. A creator gets edit class info, dismiss class
 * and cancel, and anyone else gets quit class and cancel. The item order matters because
 * ClsSettingMenuItemListener acts on the selected index.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

import java.util.ArrayList;
import java.util.List;

final class ClsSettingMenuClickListener implements View.OnClickListener {
    final ClsChatSettingActivity settingActivity;

    ClsSettingMenuClickListener(ClsChatSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        final OperatorDialog dialog = new OperatorDialog.Builder(settingActivity.activity).create();
        dialog.hideTitle();

        List<Integer> operations = new ArrayList<Integer>();

        if (settingActivity.isCreator) {
            operations.add(R.string.edit_class_info);
            operations.add(R.string.dismiss_class);
        } else {
            operations.add(R.string.quit_cls);
        }
        operations.add(R.string.cancel_btn);
        dialog.setOperations(operations);

        // The item listener is given the dialog so that each choice can dismiss it.
        final ClsSettingMenuItemListener iteml = new ClsSettingMenuItemListener(this, dialog);
        dialog.setOperatorListener(iteml);
        dialog.show();
    }
}
