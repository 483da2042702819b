/*
 * Handles the server's reply to accepting a class join request on the member card screen. Every
 * outcome first hides the loading dialog. On success it stores the applicant's user info, records
 * them as a class member, marks the application read and passed, and posts a local notice into the
 * class session through ProviderRouter. It then swaps the accept button for the edit button.
 * Errors and exceptions only show a one-second toast.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

final class AcceptJoinRequestCallback implements ApiClient.ResponseCallback {
    /**
     * The activity whose contact, class id, application record and views this callback reads and
     * updates; its clsDetail is replaced on success.
     */
    final ClsAcceptMemCardActivity activity;
    final Dialogs.LoadingDialog dialog;

    AcceptJoinRequestCallback(ClsAcceptMemCardActivity activity, Dialogs.LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onError(int code, Object error) {
        this.dialog.hide();
        // The server's error object is shown through its toString text as it stands.
        new Dialogs.ToastWithDelay(this.activity, error.toString(), 1000L).show();
    }

    @Override
    public final void onSuccess(Object result) {
        this.dialog.hide();
        // The reply is cast to a JSONObject. usrActive, usrLoc and usrMale are unboxed straight
        // away, so a reply missing any of them throws a NullPointerException here, before anything
        // is saved.
        JSONObject json = (JSONObject) result;
        String usrId = json.getString("usrId");
        String usrImg = json.getString("usrImg");
        String usrName = json.getString("usrName");
        boolean usrActive = json.getBoolean("usrActive").booleanValue();
        int usrLoc = json.getInteger("usrLoc").intValue();
        boolean usrMale = json.getBoolean("usrMale").booleanValue();
        json.getLong("usrMt").longValue();
        // The user record built from the reply is saved before the member record that points to
        // the same usrId.
        this.activity.contactManager.saveUsr(new UserInfo(usrId, usrImg, usrName, usrActive, usrLoc, usrMale));
        // The new member is stored as a plain member labelled "家长". Its name comes from the
        // activity's contact, not from the reply's usrName.
        this.activity.clsDetail = new ClassMember(this.activity.clsId, usrId, this.activity.contact.getName(), ClassMember.MemberType.PLAIN, "家长", System.currentTimeMillis(), false);
        this.activity.contactManager.saveClsUsr(this.activity.clsDetail);
        // The application is marked read and accepted, then persisted, so the request list shows
        // its outcome.
        this.activity.clsInfo.setReadState(true);
        this.activity.clsInfo.setAskState(ClassApply.AskState.PASS);
        this.activity.contactManager.saveClsAsk(this.activity.clsInfo);
        // The notice is built as already sent, with Flags(1) and the current account as sender.
        // Its text reads "you approved X's join request", where X is the contact's name.
        Message2 message = new Message2(SessionType.CLS, this.activity.clsId, Message2.Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(), System.currentTimeMillis(), new FriendRequestContent("你通过了" + this.activity.contact.getName() + "的入班申请"), Message2.SendState.SENT, AppEnvironment.getInstance(this.activity).getAccountId());
        ProviderRouter.getInstance(this.activity).sendMessage(message);
        // The accept button is hidden and the edit button shown, so this screen no longer offers
        // to accept the same request.
        this.activity.acceptClsNumBtn.setVisibility(View.GONE);
        this.activity.editClsNumBtn.setVisibility(View.VISIBLE);
        // The remark shows the member name assigned above, which is the contact's name.
        this.activity.remarkText.setText(this.activity.clsDetail.getName());
        if (this.activity.clsDetail != null) {
            this.activity.identityLayout.setVisibility(View.VISIBLE);
            this.activity.identityText.setText(this.activity.clsDetail.getLabel());
        }
        new Dialogs.ToastWithDelay(this.activity, R.drawable.im_toast_success, "接受入班请求成功！", 1000L).show();
    }

    @Override
    public final void onException(Throwable throwable) {
        this.dialog.hide();
        new Dialogs.ToastWithDelay(this.activity, "网络连接失败，请稍后重试", 1000L).show();
    }
}
