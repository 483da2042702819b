/*
 * Shows the card of a user who asked to join a class and lets the viewer accept or edit that
 * member. On resume, while clsDetail is null, it reads the class and user ids from the launching
 * intent, reveals the request-related layouts inherited from the base card, loads the stored join
 * request and the user's classes, then fills the card from the cached user or, failing that,
 * requests the user with a callback bound to this activity. Accepting posts an add-member request;
 * editing opens EditOrAddClsMemberActivity.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.support.PriCardBaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.Pair;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ClsAcceptMemCardActivity extends PriCardBaseActivity {
    private String usrId;
    String clsId;
    ContactsRepository contactManager;
    ClassMember clsDetail;
    private List<Pair<ClassInfo, String>> memberList;

	ClassApply clsInfo;

    /**
     * The extra keys here are the ones onResume reads back, so renaming one side without the other
     * leaves clsId or usrId null.
     */
    public static void start(Context parent, String clsId, String usrId) {
        Intent intent = new Intent(parent, ClsAcceptMemCardActivity.class);
        intent.putExtra("clsId", clsId);
        intent.putExtra("usrId", usrId);
        parent.startActivity(intent);
    }

    /**
     * Expects clsInfo and contact to be set, as onResume does before calling it; request messages
     * are shown only when the stored request has at least one.
     */
    final void refreshView() {
    	if(clsInfo.getMsgList() != null && clsInfo.getMsgList().size() > 0){
    		showRequestMessages(clsInfo.getMsgList());
    	}
    	remarkText.setText(contact.getName());
    	bindContact();
    	 showRelatedClasses(memberList);
    }

    @Override
    public final void initViews() {
        super.initViews();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, then the two card buttons are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_accept_cls_num:
                // Without a loaded contact the accept button does nothing.
                if (contact != null) {
                    final LoadingDialog dialog = new LoadingDialog(this);
                    dialog.show();
                    RequestParams params = new RequestParams();
                    params.put("token", AppEnvironment.getInstance(this).getLogicToken());
                    params.put("clsId", clsId);
                    params.put("usrId", contact.getId());
                    params.put("usrName", contact.getName());
                    // The user joins with type 2 and the label 家长; the loading dialog is passed to
                    // the callback along with this activity.
                    params.put("usrType", 2);
                    params.put("usrLabel", "家长");
                    ApiClient.getInstance(this)
                            .postRequest("/cls/ClsCtrl/addClsUsr.do", params,
                                    new AcceptJoinRequestCallback(this, dialog));
                }
                break;
            case R.id.id_edit_cls_num:
                Intent intent = new Intent(this, EditOrAddClsMemberActivity.class);
                intent.putExtra("usrId", contact.getId());
                intent.putExtra("clsId", clsId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contactManager must be set here, since every onResume call uses it.
        contactManager = ContactsRepository.getInstance(this);
                super.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (clsDetail != null) {
            clsDetail = contactManager.findClsUsr(clsId, usrId, false);

            if (clsDetail != null) {
                remarkText.setText(clsDetail.getName());
                identityLayout.setVisibility(View.VISIBLE);
                identityText.setText(clsDetail.getLabel());
            }
        } else {
            // Ids come from the intent on each resume while clsDetail stays null, so the card is
            // rebuilt from stored data every time the activity returns.
            clsId = getIntent().getStringExtra("clsId");
            usrId = getIntent().getStringExtra("usrId");
            moreText.setVisibility(View.GONE);
            requestMsgLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            districtLayout.setVisibility(View.VISIBLE);
            classInfoLayout.setVisibility(View.VISIBLE);
            acceptClsNumBtn.setVisibility(View.VISIBLE);
            clsInfo = contactManager.findClsAsk(clsId,usrId);
            this.memberList = contactManager.listClsWithName(usrId);
            contact = ContactsRepository.getInstance(this)
                    .getUsr(usrId);
            if (contact != null) {
                refreshView();
            } else {
                requestContact(usrId, new ClsAcceptCardCallback(this));
            }
        }
    }

}
