package com.zalmevia.im.activity.card.cls;

import android.widget.CompoundButton;

import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

final class MsgNotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final ClsChatSettingActivity activity;

  MsgNotifyCheckedListener(final ClsChatSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView,
      boolean isChecked) {
    // The checked state is passed through as the pin (top) flag of this class session on every
    // toggle.
    ProviderRouter
        .getInstance(this.activity)
        .setSessionFlag(SessionType.CLS, this.activity.clsId,
            isChecked);
  }
}
