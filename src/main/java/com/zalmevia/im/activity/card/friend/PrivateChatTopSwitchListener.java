/*
 * Passes the private chat's switch straight to the session flag. No local state is kept here.
 */
package com.zalmevia.im.activity.card.friend;

import android.widget.CompoundButton;

import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

final class PrivateChatTopSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PrivateChatInfoSettingActivity activity;
    PrivateChatTopSwitchListener(PrivateChatInfoSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onCheckedChanged(final CompoundButton button,
            final boolean isChecked) {
        // Called with the PRI session type, the chat's target id and the new checked state each
        // time the switch changes.
        ProviderRouter.getInstance(this.activity).setSessionFlag(SessionType.PRI,
                this.activity.targetId, isChecked);
    }
}
