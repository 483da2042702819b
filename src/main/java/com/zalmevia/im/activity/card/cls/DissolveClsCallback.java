/*
 * Handles the server reply to dissolving a class from the chat settings screen. Every outcome
 * first dismisses the screen's progress dialog; errors then toast the server data or a network
 * message. On success the cached class record, if any, is flagged deleted and saved, and a notice
 * message is put into the class session as already sent by the current account. The app then
 * returns to the main screen and the settings screen finishes.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

final class DissolveClsCallback implements ApiClient.ResponseCallback {

  final ClsChatSettingActivity activity;

  DissolveClsCallback(final ClsChatSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onError(final int errorCode, final Object data) {
    this.activity.progressDialog.dismiss();
    this.activity.showToast(data.toString());
  }

  @Override
  public final void onSuccess(Object data) {
    this.activity.progressDialog.dismiss();

    // The lookup can return null when the class is not cached locally; then only the notice and
    // navigation steps run.
    final ClassInfo cls = ContactsRepository.getInstance(activity.activity)
        .getCls(activity.clsId, null);
    if (cls != null) {
          cls.setDel(true);
          ContactsRepository.getInstance(activity.activity);
          ContactsRepository.saveCls(cls);
    }

    final Message2 m = new Message2(SessionType.CLS, this.activity.clsId,
        Message2.Direction.SEND, new Message2.Flags(1),
        System.currentTimeMillis(), System.currentTimeMillis(),
        new FriendRequestContent("班级已解散"), Message2.SendState.SENT,
        AppEnvironment.getInstance(this.activity.activity).getAccountId());
    ProviderRouter.getInstance(this.activity.activity).sendMessage(m);

    this.activity.showToast("解散班级成功");
    LaunchUI.startMain(this.activity,null);
    this.activity.activity.finish();
  }

  @Override
  public final void onException(Throwable exception) {
    this.activity.progressDialog.dismiss();
    this.activity.showToast("网络错误，请稍后再试");
  }
}
