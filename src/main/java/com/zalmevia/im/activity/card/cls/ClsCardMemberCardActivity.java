/*
 * Shows one class member's card and decides which actions it offers. onCreate reads "usrId",
 * "clsId" and an optional "from" code, and looks up the current user's own membership. onResume
 * finishes if that membership or the shown member is missing, and shows a left-class notice for a
 * deleted member. Otherwise it builds the contact from the user's own profile, the local
 * repository, or a remote request. updateRelation turns contact and friendship into a Relation.
 * refreshView uses it with the entry source and creator flag to set layouts and buttons, then
 * binds text.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.support.PriCardBaseActivity;
import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.activity.launch.main.contacts.fri.FriendRequestActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.io.self.model.SelfInfo;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.DensityUtils;
import com.loopj.android.http.RequestParams;

import org.darkgem.imageloader.ImageLoader;

public class ClsCardMemberCardActivity extends PriCardBaseActivity {

    private String usrId;
    String clsId;

    Friend friend;
    protected ClassMember member;

    /**
     * Null until onResume sets it, either to SELF directly or through updateRelation; it stays
     * null while the contact is still being requested.
     */
    private Relation relation;

    private EntryFrom entryFrom;

    private boolean isCreator;

    ClassMember selfMember;

    public static void start(Context context, String usrId, String clsId) {
        Intent intent = new Intent(context, ClsCardMemberCardActivity.class);
        intent.putExtra("usrId",usrId);
        intent.putExtra("clsId", clsId);
        context.startActivity(intent);
    }
    /**
     * A null entryFrom leaves the extra out, so onCreate reads -1 and maps it to UNKONWN.
     */
    public static void start(Context context, String usrId, String clsId, EntryFrom entryFrom) {
        Intent intent = new Intent(context, ClsCardMemberCardActivity.class);
        intent.putExtra("usrId",usrId);
        intent.putExtra("clsId", clsId);
        if (entryFrom != null) intent.putExtra("from", entryFrom.getValue());
        context.startActivity(intent);
    }

    // Removes the shown member from the class on the server
    void deleteClsUsr(String name) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(this).getLogicToken());
        params.put("clsId", clsId);
        // Uses the loaded contact's id rather than the usrId field, so contact must already be
        // set.
        params.put("usrId", contact.getId());
        ApiClient.getInstance(this).postRequest("/cls/ClsCtrl/deleteClsUsr.do", params,
                new RemoveMemberCallback2(this, dialog, name));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.id_btn_send_msg: {
                // The card closes after opening the private chat, so going back skips it.
                ChatActivity.start(this, usrId, SessionType.PRI);
                finish();
                break;
            }
            case R.id.id_btn_add_friend: {
                Intent intent = new Intent(this, FriendRequestActivity.class);
                intent.putExtra("friId", contact.getId());
                intent.putExtra("clsId", clsId);
                startActivity(intent);
                break;
            }
            case R.id.id_edit_cls_self_name :
            // Acts only once a member is loaded and passes that member's own class id and name to
            // the rename screen.
            if (member != null) {
                Intent intent = new Intent(this, ClsCardChangeSelfNameActivity.class);
                intent.putExtra("clsId", member.getClsId());
                intent.putExtra("clsName", member.getName());
                startActivity(intent);
            }
                break;
            case R.id.id_invite_cls_num : {
                // usrId is used as the SMS recipient, and the message body gets the app's home URL
                // filled in.
                Uri smsToUri = Uri.parse("smsto:" + usrId);
                Intent intent = new Intent(Intent.ACTION_SENDTO,smsToUri);
                intent.putExtra("sms_body", String.format("自从用了开学啦，老师和家长沟通方便多了！" +
                        "快来加入班级，从此沟通不再愁！快来下载吧 %s",
                        AppEnvironment.getInstance(getApplicationContext()).getHomeUrl()));
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Checks run in order. An active contact viewed by a non-plain current user is TEACHER even if
     * also a friend. Otherwise an active contact is FRI with a friend record and UN_FRI without.
     * An inactive contact is UN_ACTIVE. A null contact leaves relation unchanged. Example: plain
     * viewer, active contact, no friend gives UN_FRI.
     */
    void updateRelation(UserInfo eact, Friend friend) {
        if (eact != null) {
            if (eact.isActive() && selfMember != null && selfMember.getType() != ClassMember.MemberType.PLAIN)
                relation = Relation.TEACHER;
            else if (eact.isActive() && friend != null)
                relation = Relation.FRI;
            else if (eact.isActive() && friend == null) relation = Relation.UN_FRI;
            else if (!eact.isActive())
            relation = Relation.UN_ACTIVE;
        }
    }

    /**
     * Only ever makes layouts and buttons visible, apart from moreText, which is reset on each
     * call; it finishes the screen if no contact is loaded.
     */
    final void refreshView() {
        if (contact == null) {
            finish();
        }
        else {
            identityLayout.setVisibility(View.VISIBLE);

            // The phone row is shown for the user's own card, for special contacts and for
            // friends.
            if (relation == Relation.SELF
                    || hasSpecialContact(usrId)
                    || isFriend(usrId)) phoneLayout.setVisibility(View.VISIBLE);

            if (relation != Relation.UN_ACTIVE) {
                userNameLayout.setVisibility(View.VISIBLE);
                districtLayout.setVisibility(View.VISIBLE);
                // SELF comes first, then an ADD entry with no friend record shows add-friend even
                // when the relation is TEACHER.
                if (relation == Relation.SELF) {
                    editClsSelfNameButton.setVisibility(View.VISIBLE);
                }
                else if (entryFrom == EntryFrom.ADD && friend == null)
                    addFriendButton.setVisibility(View.VISIBLE);
                else if (relation == Relation.TEACHER || relation == Relation.FRI)
                    sendMsgButton.setVisibility(View.VISIBLE);
                else if (relation == Relation.UN_FRI)
                    addFriendButton.setVisibility(View.VISIBLE);
            } else {
                // onResume has already finished the screen when selfMember or member is null. A
                // plain viewer who is not a friend gets a text notice, and anyone else gets the
                // invite button.
                if (selfMember.getType() == ClassMember.MemberType.PLAIN && !isFriend(usrId)) {
                    TextView tvEat = new TextView(this);
                    tvEat.setGravity(Gravity.CENTER);
                    tvEat.setPadding(DensityUtils.dpToPx(this, 10.0F),0,
                            DensityUtils.dpToPx(this, 10.0F),0);
                    tvEat.setText(member.getName() + "还没有加入" + getResources().getString(R.string.app_name));
                    tvEat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvEat.setTextColor(0xff666666);
                    LinearLayout.LayoutParams lpTvEat = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpTvEat.setMargins(0,0,0, DensityUtils.dpToPx(this, 22.0F));
                    LinearLayout llButtons = (LinearLayout) findViewById(R.id.ll_buttons);
                    View oldTvEat = llButtons.findViewWithTag("tvEat");
                    // Removing the earlier notice by its tag keeps repeated refreshes from
                    // stacking copies.
                    if (oldTvEat != null) llButtons.removeView(oldTvEat);
                    tvEat.setTag("tvEat");
                    llButtons.addView(tvEat, lpTvEat);
                }
                else inviteClsNumButton.setVisibility(View.VISIBLE);
            }

            moreText.setVisibility(View.GONE);
            // Creators get the more menu on every card but their own.
            if (isCreator && !usrId.equals(AppEnvironment.getInstance(this).getAccountId())) {
                moreText.setVisibility(View.VISIBLE);
                moreText.setOnClickListener(new MemberMenuClickListener(this));
            } else moreText.setVisibility(View.GONE);

            bindContact();
            String remarkName = contact.getName();
            // The class-specific name replaces the contact's name in the remark line, while the
            // username line keeps the contact's name.
            if (member != null)  remarkName = member.getName();
            remarkText.setText(remarkName);
            userNameText.setText(contact.getName());
            if (member != null)
                identityText.setText(member.getLabel());
        }
    }

    // Opens the editor for the shown member of this class
    void editClsMember() {
        Intent intent = new Intent(this, EditOrAddClsMemberActivity.class);
        intent.putExtra("usrId", contact.getId());
        intent.putExtra("clsId", clsId);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initViews();

        usrId = getIntent().getStringExtra("usrId");
        clsId = getIntent().getStringExtra("clsId");
        // -1 is the default when no "from" extra was sent, and it maps to UNKONWN.
        int fromId = getIntent().getIntExtra("from",-1);
        entryFrom = EntryFrom.fromValue(fromId);

        // Looked up only here; onResume depends on it and finishes the screen when it is null.
        selfMember = ContactsRepository.getInstance(this).findClsUsr(
                clsId, AppEnvironment.getInstance(this).getAccountId(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selfMember == null) {
            showToast("无法获取到当前用户在该班级中的班级成员信息");
            finish();
            return;
        }
        // Only ever set to true; it is never reset to false.
        if (selfMember.getType() == ClassMember.MemberType.CREATOR) isCreator = true;
        member = ContactsRepository.getInstance(this).findClsUsr(clsId,usrId,null);
        if (member == null) {
            showToast("无法获取该成员的信息");
            finish();
            return;
        }
        // A member who left gets only the name, avatar, sex image and notice; relation and
        // refreshView are skipped.
        if (member != null && member.isDel()) {
            remarkText.setText(member.getName());
            UserInfo u = ContactsRepository.getInstance(this).getUsr(usrId);
            if (u != null) {
                ImageLoader.getInstance().displayImage(u.getImg(), userImage, headOptions);
                if (u.isMale())
                    sexImage.setBackgroundResource(R.drawable.im_male);
                else
                    sexImage.setBackgroundResource(R.drawable.im_female);
            }
            tipText.setText("该成员已经退出班级");
            tipText.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.GONE);
        }
        else {
            if (usrId.equals(AppEnvironment.getInstance(this).getAccountId())) {
                // The user's own card is built from the self profile and marked active, with the
                // relation fixed to SELF.
                SelfInfo s = SelfManager.getInstance(this).getSelf();
                contact = new UserInfo(AppEnvironment.getInstance(this).getAccountId(), s.avatar, s.name,
                        true, s.loc, s.male);
                relation = Relation.SELF;
                refreshView();
            } else {
                friend = ContactsRepository.getInstance(this).findFri(usrId, false);
                contact = ContactsRepository.getInstance(this).getUsr(usrId);
                if (contact != null) {
                    updateRelation(contact, friend);
                    refreshView();           // 本地有好友信息，就先显示好友信息，否则等从服务器端请求到好友信息再刷新好友信息界面
                }
                else {
                    // With no local user record, the contact is fetched, and the callback receives
                    // this activity.
                    requestContact(usrId, new ClsMemberInfoCallback(this));
                }
            }
        }
    }

    /**
     * Entry sources carried as the int "from" extra.
     */
    public enum EntryFrom {
        UNKONWN(-1,"未知"),
        ADD(0,"加好友"),
        CHAT(1,"聊天界面"),
        NOTICE(2,"消息界面");

        int value;
        String label;
        EntryFrom(int value, String label) {
            this.value = value;
            this.label = label;
        }
        public final int getValue() { return this.value; }

        /**
         * Takes a boxed Integer so that null maps to UNKONWN; any code other than 0, 1 or 2,
         * including -1, also gives UNKONWN.
         */
        public static EntryFrom fromValue(Integer id) {
            if (id == null) return UNKONWN;
            switch (id) {
                case 0: return ADD;
                case 1: return CHAT;
                case 2: return NOTICE;
                default: return UNKONWN;
            }
        }
    }

    /**
     * How the viewer relates to the shown member; refreshView picks buttons from it.
     */
    private enum Relation {SELF, TEACHER, FRI, UN_FRI, UN_ACTIVE}
}
