/*
 * Shows the card of a user who sent a friend request, with the request message, district, class
 * info and an accept button. The phone row appears only when the user is a friend or a special
 * contact. onCreate reads the requester id from the intent before the views are built. initViews
 * loads the class relations and fetches the user through FriendInfoLoadCallback, and the accept
 * button posts the acceptance, leaving the reply to AcceptFriendSubmitCallback.
 */
package com.zalmevia.im.activity.card.friend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.support.PriCardBaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.Pair;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class AcceptFriendRequestActivity extends PriCardBaseActivity {

    private String friId;
    Activity activity;
    List<String> idList;
    List<Pair<ClassInfo, String>> friendList;

    // Shows the loaded user name without a remark name
    static void showRequesterName(AcceptFriendRequestActivity activity, String name) {
        activity.setUserName(null, name);
    }

    @Override
    public final void initViews() {
        super.initViews();
        moreText.setVisibility(View.GONE);
        requestMsgLayout.setVisibility(View.VISIBLE);
        if (hasSpecialContact(friId) || isFriend(friId)) {
            phoneLayout.setVisibility(View.VISIBLE);
        }
        districtLayout.setVisibility(View.VISIBLE);
        classInfoLayout.setVisibility(View.VISIBLE);
        acceptRequestButton.setVisibility(View.VISIBLE);
        this.friendList = ContactsRepository.getInstance(this).listClsWithName(friId);
        requestContact(friId, new FriendInfoLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_accept_request: {
                // Accept does nothing until the requested contact has loaded, since the contact's
                // id is what gets sent to the server.
                if (contact != null) {
                    LoadingDialog loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                    RequestParams params = new RequestParams();
                    params.put("token", AppEnvironment.getInstance(activity).getLogicToken());
                    params.put("usrId", contact.getId());
                    ApiClient.getInstance(this).postRequest("/fri/FriCtrl/acceptFri.do", params, new AcceptFriendSubmitCallback(this, loadingDialog));
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Both extras are read before initViews, which needs friId. The "list" extra is parsed as
        // a JSON array of string ids.
        friId = getIntent().getStringExtra("id");
        idList = JSONObject.parseArray(getIntent().getStringExtra("list"), String.class);
        initViews();
    }
}
