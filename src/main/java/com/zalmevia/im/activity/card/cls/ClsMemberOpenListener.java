/*
 * Opens the class member list from the chat settings screen and passes the settings screen's class
 * id as the clsId extra. The activity is started without asking for a result.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.Intent;
import android.view.View;

final class ClsMemberOpenListener implements View.OnClickListener {
    final ClsChatSettingActivity settingActivity;

    ClsMemberOpenListener(ClsChatSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        final Intent intent = new Intent(settingActivity.activity, ClsCardMemberActivity.class);
        intent.putExtra("clsId", settingActivity.clsId);
        settingActivity.startActivity(intent);
    }
}
