/*
 * Opens the detail screen for a tapped received notice. It passes the notice's id, the mode value
 * 0 and the notice itself to CompleteNotificationActivity.start, and the tapped position indexes
 * the fragment's adapter directly.
 */
package com.zalmevia.im.activity.notice.recv;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

final class ReceivedItemClickListener implements AdapterView.OnItemClickListener {
  final ReceivedNoticeFragment owner;

  ReceivedItemClickListener(ReceivedNoticeFragment o) {
    super();
    owner = o;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View vv, int pos, long id) {
    Activity ma = owner.getActivity();
    CompleteNotificationActivity.start(ma, owner.adapter.getNotice(pos).noticeId, 0, owner.adapter.getNotice(pos));
  }
}
