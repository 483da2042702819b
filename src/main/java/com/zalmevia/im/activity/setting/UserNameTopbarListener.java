/*
 * Handles the name editor's top bar. A left click just finishes. A right click saves the typed
 * name into the stored SelfInfo and posts it with the token to the name-update endpoint, using a
 * SexUpdateListener that wraps the activity's SexUpdater. It then finishes without waiting for the
 * reply.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.profile.SexUpdateListener;
import com.zalmevia.im.profile.SexUpdater;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.io.self.model.SelfInfo;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

final class UserNameTopbarListener implements Topbar.OnTopbarClickListener {

    /**
     * Creates a new instance.
     * 
     * @param activity
     *            The {@code UserNameSettingActivity} instance.
     */
    UserNameTopbarListener(final UserNameSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * The {@link UserNameSettingActivity} instance.
     */
    final UserNameSettingActivity activity;

    @Override
    public final void onLeftClick() {
        activity.finish();
    }

    @Override
    public final void onRightClick() {
        // The text is used as typed, without trimming, for both the local save and the request.
        final String backName = activity.userNameEdit.getText().toString();
        final SelfInfo selfInfo = SelfManager.getInstance(activity).getSelf();
        selfInfo.name = backName;
        SelfManager.getInstance(activity).saveSelf(selfInfo);
        final SexUpdater sexUpdater = activity.sexUpdater;

        // 更新服务器，昵称信息
        RequestParams requestParams = new RequestParams();
        // The Context for AppEnvironment and ApiClient comes from sexUpdater.context, not the
        // activity, so the activity's sexUpdater must already be set.
        AppEnvironment appEnvironment = AppEnvironment.getInstance(sexUpdater.context);
        String logicToken = appEnvironment.getLogicToken();
        requestParams.put("token", logicToken);
        requestParams.put("name", backName);

        ApiClient.getInstance(sexUpdater.context).postRequest("/usr/UsrCtrl/updateName.do", requestParams, new SexUpdateListener(sexUpdater));

        activity.finish();
    }
}
