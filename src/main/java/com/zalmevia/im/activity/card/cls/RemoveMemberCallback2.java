/*
 * Handles the server reply to removing a member from a class on the member card screen. The
 * progress dialog and the name used in the notice are passed in at construction. Each outcome
 * first dismisses the dialog; errors show the server data or a network message. On success the
 * local member row is deleted by the screen's class id and its contact's id. A notice naming
 * clsName is then put into the class session as sent by the current account, and the card closes
 * without a toast.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

final class RemoveMemberCallback2 implements ApiClient.ResponseCallback {
  final ClsCardMemberCardActivity activity;
  final LoadingDialog             progressDialog;
  final String                    clsName;

  RemoveMemberCallback2(final ClsCardMemberCardActivity activity, final LoadingDialog progressDialog, final String clsName) {
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.clsName = clsName;
  }

  @Override
  public final void onError(final int errorCode, final Object data) {
    this.progressDialog.dismiss();
    this.activity.showToast(data.toString());
  }

  @Override
  public final void onSuccess(Object data) {
    this.progressDialog.dismiss();
    ContactsRepository.getInstance(this.activity);
    ContactsRepository.deleteClsUsr(this.activity.clsId, this.activity.contact.getId());
    final Message2 i = new Message2(SessionType.CLS, this.activity.clsId,
        Message2.Direction.SEND, new Message2.Flags(1),
        System.currentTimeMillis(), System.currentTimeMillis(),
        new FriendRequestContent("你将" + this.clsName + "移出了班级"), Message2.SendState.SENT,
        AppEnvironment.getInstance(this.activity).getAccountId());
    ProviderRouter.getInstance(this.activity).sendMessage(i);
    this.activity.finish();
  }

  @Override
  public final void onException(Throwable t) {
    this.progressDialog.dismiss();
    this.activity.showToast("网络错误，请稍后再试");
  }
}
