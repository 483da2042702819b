/*
 * Handles the server's reply to removing one member from a class on behalf of a
 * MemberListFragment, and every outcome first dismisses the loading dialog. On success, it deletes
 * the member locally, records a notice in the class session and reruns the fragment's onResume. On
 * error it shows the server's response text, and on exception it shows a generic network message.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

final class RemoveMemberCallback implements ApiClient.ResponseCallback {
    final ClsCardMemberActivity.MemberListFragment memberAdapter;
    final Dialogs.LoadingDialog progressDialog;
    final String clsId;
    final String userId;
    final String userName;

    RemoveMemberCallback(ClsCardMemberActivity.MemberListFragment memberAdapter,
                         Dialogs.LoadingDialog progressDialog, String clsId, String userId,
                         String userName) {
        this.memberAdapter = memberAdapter;
        this.progressDialog = progressDialog;
        this.clsId = clsId;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public final void onError(int statusCode, Object responseData) {
        progressDialog.dismiss();
        memberAdapter.showToast(responseData.toString());
    }

    @Override
    public final void onSuccess(Object responseData) {

        progressDialog.dismiss();
        // The local delete happens only after the server confirms, so a failed request leaves the
        // local member list untouched.
        ContactsRepository.getInstance(memberAdapter.getActivity()).deleteClsUsr(clsId, userId);
        // The notice is an outgoing message from the current account, already marked SENT, with
        // both timestamps set to now and text naming the removed user; it goes through
        // ProviderRouter.sendMessage.
        Message2 message = new Message2(SessionType.CLS,
                clsId,
                Message2.Direction.SEND, new Message2.Flags(1),
                System.currentTimeMillis(), System.currentTimeMillis(),
                new FriendRequestContent("你将" + userName + "移出了班级"),
                Message2.SendState.SENT, AppEnvironment.getInstance(memberAdapter.getActivity())
                        .getAccountId());
        ProviderRouter.getInstance(memberAdapter.getActivity()).sendMessage(message);
        // Calls the fragment's onResume directly after the deletion instead of waiting for a
        // lifecycle event.
        memberAdapter.onResume();
    }

    @Override
    public final void onException(Throwable e) {
        progressDialog.dismiss();
        memberAdapter.showToast("网络错误，请稍后再试");
    }
}
