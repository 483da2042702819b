/*
 * Shows the host NoticeMainActivity's notice menu for a long-pressed sent notice. The host must be
 * that activity type, and returning true keeps the press from also counting as a click.
 */
package com.zalmevia.im.activity.notice.recv;

import android.view.View;
import android.widget.AdapterView;

final class SentItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final SentNoticeFragment owner;

  SentItemLongClickListener(SentNoticeFragment o) {
    super();
    owner = o;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {
    NoticeMainActivity ac = (NoticeMainActivity) owner.getActivity();
    ac.showNoticeMenu(owner.adapter.getNotice(pos));
    return true;
  }
}
