package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.callback.Callback;

/**
 * Loads user info for the member card. If the load fails, the card shows a toast and closes.
 */
final class ClsMemberInfoCallback implements Callback {
  final ClsCardMemberCardActivity activity;

  ClsMemberInfoCallback(final ClsCardMemberCardActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFailure(Object msg) {
    activity.showToast("无法获取该用户的信息");
    activity.finish();
  }

  @Override
  public final void onSuccess(Object msg) {
    final UserInfo contact = (UserInfo) msg;
    // A null result leaves the card unchanged. Otherwise contact is stored before updateRelation and
    // refreshView read it.
    if (contact != null) {
      activity.contact = contact;
      activity.updateRelation(activity.contact, activity.friend);
      activity.refreshView();
    }
  }
}
