/*
 * Opens UserInfoSettingActivity from the friend card on click. The intent uses the card's activity
 * reference as its context and carries no extras.
 */
package com.zalmevia.im.activity.card.friend;

import android.content.Intent;
import android.view.View;

import com.zalmevia.im.activity.setting.UserInfoSettingActivity;

final class FriendCardSettingsClickListener implements View.OnClickListener {
    final FriendCardActivity activity;
    FriendCardSettingsClickListener(FriendCardActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(this.activity.activity, UserInfoSettingActivity.class);
        this.activity.startActivity(intent);
    }
}
