/*
 * Opens the detail screen for a tapped sent notice. It passes mode value 1 to
 * CompleteNotificationActivity.start, along with the notice's id and the notice object taken from
 * the fragment's adapter.
 */
package com.zalmevia.im.activity.notice.recv;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

final class SentItemClickListener implements AdapterView.OnItemClickListener {
  final SentNoticeFragment owner;

  SentItemClickListener(SentNoticeFragment o) {
    super();
    owner = o;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View vv, int pos, long id) {
    Activity ma = owner.getActivity();
    CompleteNotificationActivity.start(ma, owner.adapter.getNotice(pos).noticeId, 1, owner.adapter.getNotice(pos));
  }
}
