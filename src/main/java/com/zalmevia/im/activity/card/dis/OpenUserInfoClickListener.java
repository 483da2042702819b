/*
 * Opens UserInfoSettingActivity from the member card when the bound view is clicked, passing no
 * extras.
 */
package com.zalmevia.im.activity.card.dis;

import android.content.Intent;
import android.view.View;

import com.zalmevia.im.activity.setting.UserInfoSettingActivity;

final class OpenUserInfoClickListener implements View.OnClickListener {

    final DisMemCardActivity activity;

    OpenUserInfoClickListener(DisMemCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent startSettingsIntent = new Intent(activity.activity, UserInfoSettingActivity.class);
        activity.startActivity(startSettingsIntent);
    }
}
