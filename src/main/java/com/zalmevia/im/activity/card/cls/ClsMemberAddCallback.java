/*
 * Handles the server reply to adding a member to a class. On success it stores the returned user
 * and the new member locally and marks any pending application from that user as read and passed.
 * It then posts a local notice into the class chat before closing the screen. The error and
 * exception paths close the loading dialog and show a toast, leaving the form open.
 */
package com.zalmevia.im.activity.card.cls;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

final class ClsMemberAddCallback implements ApiClient.ResponseCallback {
    final EditOrAddClsMemberActivity activity;

    ClsMemberAddCallback(EditOrAddClsMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int statusCode, Object errorMessage) {
        activity.loadingDialog.dismiss();
        activity.showToast(errorMessage.toString());
    }

    @Override
    public final void onSuccess(Object object) {
        activity.showToast("添加成员成功");

        final JSONObject result = (JSONObject) object;
        // The profile fields read from the reply build the UserInfo saved to the contacts store
        // below.
        final String usrId = result.getString("usrId");
        final String usrImg = result.getString("usrImg");
        final String usrName = result.getString("usrName");
        final boolean usrActive = result.getBoolean("usrActive");
        final int usrLoc = result.getInteger("usrLoc");
        final boolean usrMale = result.getBoolean("usrMale");
        final long usrMt = result.getLong("usrMt");

        ContactsRepository.getInstance(activity).saveUsr(new UserInfo(usrId, usrImg, usrName, usrActive, usrLoc, usrMale));
        ContactsRepository.getInstance(activity.activity).saveClsUsr(activity.member);

        // If an application from this user to this class is stored, it is marked read and passed;
        // without one, nothing changes.
        ClassApply apply = ContactsRepository.getInstance(activity).findClsAsk(activity.member.getClsId(), activity.member.getUsrId());
        if(apply != null) {
            apply.setReadState(true);
            apply.setAskState(ClassApply.AskState.PASS);
            ContactsRepository.getInstance(activity).saveClsAsk(apply);
        }

        // The notice is built already in the SENT state, timestamped with the current time twice
        // and sent as the current account into the class session.
        final Message2 message2 = new Message2(SessionType.CLS, activity.member.getClsId(), Message2.Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(), System.currentTimeMillis(), new FriendRequestContent("你邀请了" + activity.member.getName() + "进入班级"), Message2.SendState.SENT, AppEnvironment.getInstance(activity).getAccountId());
        ProviderRouter.getInstance(activity).sendMessage(message2);

        activity.loadingDialog.dismiss();
        activity.activity.finish();
    }

    @Override
    public final void onException(Throwable exception) {
        activity.loadingDialog.dismiss();
        activity.showToast("网络连接失败，请稍后重试");
    }
}
