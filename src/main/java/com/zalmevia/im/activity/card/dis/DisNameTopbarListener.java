/*
 * Handles the discussion-rename screen's topbar: left closes the screen, and right sends the typed
 * name to the server with the login token and discussion id, handing the reply to
 * RenameDisCallback, which dismisses the loading dialog created here.
 */
package com.zalmevia.im.activity.card.dis;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

final class DisNameTopbarListener implements Topbar.OnTopbarClickListener {

    final DisNameSettingActivity activity;

    DisNameTopbarListener(DisNameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }

    @Override
    public final void onRightClick() {
        // The text is sent untrimmed. Emptiness is guarded only by DisNameTextWatcher asking the
        // topbar to disable the right click.
        final String newName = activity.nameEdit.getText().toString();
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(activity).getLogicToken());
        params.put("disId", activity.disId);
        params.put("name", newName);
        ApiClient.getInstance(activity).postRequest("/dis/DisCtrl/renameDis.do", params, new RenameDisCallback(this, loadingDialog, newName));
    }
}
