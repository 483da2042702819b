/*
 * Top bar of the join-class screen: the left button closes it, and the right button posts the join
 * request with the login token, class id and a message, then waits for ClsJoinRequestCallback.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

final class ClsJoinTopbarListener implements Topbar.OnTopbarClickListener {
    final JoinClsActivity activity;

    ClsJoinTopbarListener(JoinClsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }

    @Override
    public final void onRightClick() {
        // ClsJoinRequestCallback closes the loading dialog shown here on every outcome.
        activity.loadingDialog.show();
        final RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(activity).getLogicToken());
        params.put("clsId", activity.clsId);

        if (StringUtils.isNotEmpty(activity.requestMsgEdit.getText())) {
            params.put("msg", activity.requestMsgEdit.getText().toString());
        } else {
            // When nothing is typed, the message falls back to a fixed request text followed by
            // the clsName extra of the intent.
            params.put("msg", "请求加入" + activity.getIntent().getStringExtra("clsName"));
        }
        ApiClient.getInstance(activity).postRequest("/cls/ClsCtrl/askCls.do", params, new ClsJoinRequestCallback(this));
    }
}
