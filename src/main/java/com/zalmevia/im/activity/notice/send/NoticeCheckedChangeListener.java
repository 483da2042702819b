/*
 * Copies a checkbox's state into the owning SendNoticeActivity's sendSms field on every change, so
 * the field follows the box's latest state.
 */
package com.zalmevia.im.activity.notice.send;

import android.widget.CompoundButton;

final class NoticeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final SendNoticeActivity owner;

  NoticeCheckedChangeListener(SendNoticeActivity o) {
    super();
    owner = o;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    owner.sendSms = isChecked;
  }
}
