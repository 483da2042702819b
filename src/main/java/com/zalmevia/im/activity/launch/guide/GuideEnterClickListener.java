/*
 * Handles the enter button on the last guide page: with a logic token it posts BooleanPair(true,
 * false) and starts main, otherwise it opens registration. startMain still ends on login when the
 * IM token is missing.
 */
package com.zalmevia.im.activity.launch.guide;

import android.view.View;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.activity.reg.RegisterActivity;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;

import de.greenrobot.event.EventBus;

final class GuideEnterClickListener implements View.OnClickListener {
    final GuidePagerAdapter adapter;

    GuideEnterClickListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (AppEnvironment.getInstance(adapter.activity).getLogicToken() != null) {
            EventBus.getDefault().post(new BooleanPair(true, false));
            LaunchUI.startMain(adapter.activity, null);
        } else {
            RegisterActivity.start(adapter.activity);
        }
    }
}
