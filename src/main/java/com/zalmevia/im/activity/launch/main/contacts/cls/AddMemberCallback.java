/*
 * Handles the server reply to the request that admits a class applicant as a plain member. On
 * success it stores the returned user profile, a new class-member record and the applicant's
 * request, marked read and passed, through ContactsRepository. It then sends a local class-session
 * notice through ProviderRouter, offers a dialog for editing the new member, and swaps the row's
 * accept control for its accepted marker. Every outcome first dismisses the loading dialog opened
 * by the click listener that created this callback.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog.AlertDialogBuilder;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

final class AddMemberCallback implements ApiClient.ResponseCallback {
    /**
     * The click listener that issued the request; its adapter, applicant and view holder supply
     * the context, class id and display name used here.
     */
    final AddMemberClickListener parent;

    final LoadingDialog dialog;

    AddMemberCallback(AddMemberClickListener addOr, LoadingDialog dialog) {
        this.parent = addOr;
        this.dialog = dialog;
    }

    @Override
    public final void onError(int errCode, Object errMsg) {
        this.dialog.dismiss();
        // The error object is shown through its own toString, so errMsg must be non-null.
        Toast.makeText(this.parent.adapter.context, errMsg.toString(), 0).show();
    }

    @Override
    public final void onSuccess(Object data) {
        this.dialog.dismiss();
        JSONObject objectC = (JSONObject) data;
        String usrId = objectC.getString("usrId");
        String usrImg = objectC.getString("usrImg");
        String usrName = objectC.getString("usrName");
        // These fields are unboxed into primitives, so the reply must carry each of them.
        boolean usrActive = objectC.getBoolean("usrActive");
        int usrLoc = objectC.getInteger("usrLoc");
        boolean usrMale = objectC.getBoolean("usrMale");
        objectC.getLong("usrMt").longValue();
        // Each static repository call is preceded by getInstance for the same context, with the
        // result dropped.
        ContactsRepository.getInstance(this.parent.adapter.context);
        ContactsRepository.saveUsr(new UserInfo(usrId, usrImg, usrName, usrActive, usrLoc, usrMale));
        // The member record takes the name currently shown in the row, not the profile name from
        // the reply, and stamps the current time.
        ClassMember clsUsr = new ClassMember(this.parent.adapter.clsId, this.parent.member.getUsrId(), this.parent.viewHolder.nameView.getText().toString(), ClassMember.MemberType.PLAIN, "\u5bb6\u957f", System.currentTimeMillis(), false);
        ContactsRepository.getInstance(this.parent.adapter.context);
        ContactsRepository.saveClsUsr(clsUsr);
        // The applicant object is updated in place, so the same object held by the adapter's list
        // now reads as read and passed.
        this.parent.member.setReadState(true);
        this.parent.member.setAskState(ClassApply.AskState.PASS);
        ContactsRepository.getInstance(this.parent.adapter.context);
        ContactsRepository.saveClsAsk(this.parent.member);
        // Falls back to the raw user id when the applicant has no stored contact profile.
        String name = this.parent.contact == null ? this.parent.member.getUsrId() : this.parent.contact.getName();
        // The notice is built as already sent in this class's session, with both timestamps set to
        // now and the current login's account id.
        Message2 message = new Message2(SessionType.CLS, this.parent.adapter.clsId, Message2.Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(), System.currentTimeMillis(), new FriendRequestContent(String.format("\u4f60\u901a\u8fc7\u4e86%s\u7684\u5165\u73ed\u7533\u8bf7", name)), Message2.SendState.SENT, AppEnvironment.getInstance(this.parent.adapter.context).getAccountId());
        ProviderRouter.getInstance(this.parent.adapter.context).sendMessage(message);
        AlertDialogBuilder builder = new AlertDialogBuilder(this.parent.adapter.context);
        builder.message = "\u6210\u529f\u63a5\u53d7\u4e86" + this.parent.viewHolder.nameView.getText().toString() + "\u7684\u5165\u73ed\u8bf7\u6c42\uff0c\u53bb\u4e3a\u4ed6\u7f16\u8f91\u6210\u5458\u4fe1\u606f\u5427";
        // The negative button only closes the dialog; the positive one opens member editing for
        // this applicant and class.
        builder.setNegativeButton("\u4e0b\u6b21\u518d\u8bf4", new DismissDialogListener(this)).setPositiveButton("\u73b0\u5728\u7f16\u8f91", new EditMemberDialogListener(this)).create().show();
        // The row's views are changed directly, not through notifyDataSetChanged.
        this.parent.viewHolder.acceptView.setVisibility(View.GONE);
        this.parent.viewHolder.acceptedView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onException(Throwable e) {
        this.dialog.dismiss();
        // Network failures get a fixed toast instead of the exception text.
        Toast.makeText(this.parent.adapter.context, "网络连接失败，请稍后重试", 0).show();
    }
}
