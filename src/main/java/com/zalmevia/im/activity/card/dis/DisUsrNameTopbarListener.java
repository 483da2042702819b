/*
 * Saves the user's own nickname inside a discussion: left closes the screen, and right chooses a
 * name, posts it to the member-rename endpoint and lets RenameDisUsrCallback close the screen once
 * the reply arrives.
 */
package com.zalmevia.im.activity.card.dis;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

final class DisUsrNameTopbarListener implements Topbar.OnTopbarClickListener {

    final DisUsrNameSettingActivity activity;

    DisUsrNameTopbarListener(DisUsrNameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }

    @Override
    public final void onRightClick() {
        String newName = activity.nameEdit.getText().toString();
        // A blank entry falls back to the user's own profile name, so "   " (trimmed length 0)
        // submits that name instead. If the profile name is also null or blank, a toast is shown
        // and the screen closes without sending any request.
        if (newName.trim().length() == 0) {
            newName = SelfManager.getInstance(activity.getApplicationContext()).getSelf().name;
            if (newName == null || newName.trim().length() == 0) {
                activity.showToast("请输入群昵称后再保存");
                activity.finish();
                return;
            }
        }
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(activity).getLogicToken());
        params.put("disId", activity.disId);
        params.put("name", newName);
        ApiClient.getInstance(activity).postRequest("/dis/DisCtrl/renameDisUsr.do", params, new RenameDisUsrCallback(this, loadingDialog, newName));
    }
}
