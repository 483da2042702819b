package com.zalmevia.im.activity.card.cls;

import android.content.DialogInterface;

final class ClsDissolveConfirmListener implements DialogInterface.OnClickListener {
    final ClsChatSettingActivity settingActivity;

    ClsDissolveConfirmListener(ClsChatSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The progress dialog opens before requestQuitCls runs. This listener closes only the
        // confirmation dialog, not the progress one.
        settingActivity.progressDialog.show();
        ClsChatSettingActivity.requestQuitCls(settingActivity);
        dialog.dismiss();
    }
}
