/*
 * Handles taps on the chat screen's action bar. The left button closes the chat activity and the
 * right button does nothing. A title tap opens a details screen chosen by the activity's session
 * type and passes it the chat target id.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.activity.card.cls.ClsChatSettingActivity;
import com.zalmevia.im.activity.card.dis.DisCardActivity;
import com.zalmevia.im.activity.card.friend.PrivateChatInfoSettingActivity;
import com.zalmevia.im.activity.card.ps.PsCardActivity;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.view.ActionBar;

final class ChatActionBarListener implements ActionBar.ActionBarListener {
  final ChatActivity activity;

  ChatActionBarListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLeftClick() {
    activity.finish();
  }

  @Override
  public final void onRightClick() {

  }

  @Override
  public final void onTitleClick() {
    // Each of the four session types opens its own screen, and any other type leaves the title tap
    // with no effect; only the PS screen gets an extra true argument.
    if (activity.chatType == SessionType.PRI) {
      PrivateChatInfoSettingActivity.start(activity, activity.targetId);
    } else if (activity.chatType == SessionType.DIS) {
      DisCardActivity.start(activity, activity.targetId);
    } else if (activity.chatType == SessionType.CLS) {
      ClsChatSettingActivity.start(activity, activity.targetId);
    } else if (activity.chatType == SessionType.PS) {
          PsCardActivity.start(activity,activity.targetId,true);
    }
  }
}
