/*
 * Shows a user card in one of three modes: the current account's own card, a friend's card or a
 * stranger's card. onCreate picks the mode by comparing the requested id with the account id and
 * the local friend list. It fills contact from the cache or, when the record is missing, defers to
 * an asynchronous request whose callback receives this activity. refreshView then sets up the
 * buttons and the top-right action for the mode and shows the name and classes. onResume re-reads
 * the friend record so that later remark edits appear. FromSource records where the card was
 * opened from, carried as an integer intent extra.
 */
package com.zalmevia.im.activity.card.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.support.PriCardBaseActivity;
import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.activity.launch.main.contacts.fri.FriendRequestActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.io.self.model.SelfInfo;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.Pair;

import java.util.List;

public class FriendCardActivity extends PriCardBaseActivity {

    /**
     * The FromSource is passed as its integer code, and onCreate turns it back into the enum with
     * fromCode.
     */
    public static void start(Context context, String _id, FromSource fromSource) {
        Intent intent = new Intent(context, FriendCardActivity.class);
        intent.putExtra("id", _id);
        intent.putExtra("from", fromSource.getCode());
        context.startActivity(intent);
    }

    private String friId;
    private CardType cardType;
    private FromSource from;
    Friend friend;
    Activity activity;
    private List<Pair<ClassInfo, String>> friendPairs;

    /**
     * Contact must be set for this to build anything, because with contact null the screen simply
     * closes. The friend's remark name, when there is one, is passed alongside the contact's own
     * name.
     */
    final void refreshView() {
        if (contact != null) {
            final CardType cardType = this.cardType;
            districtLayout.setVisibility(View.VISIBLE);
            classInfoLayout.setVisibility(View.VISIBLE);
            // This only ever makes the phone row visible and never hides it; the own-card path in
            // onCreate hides it afterwards.
            if (isFriend(friId) || hasSpecialContact(friId)) {
                phoneLayout.setVisibility(View.VISIBLE);
            }
            // layout配置
            if (cardType == CardType.SELF) {
                moreText.setText("编辑");
                moreText.setOnClickListener(new FriendCardSettingsClickListener(this));
            } else if (cardType == CardType.UNFRI) {
                moreText.setVisibility(View.GONE);
                addFriendButton.setVisibility(View.VISIBLE);
            } else {
                sendMsgButton.setVisibility(View.VISIBLE);
                moreText.setText("更多");
                moreText.setOnClickListener(new FriendCardMoreClickListener(this));
            }
            // 更新
            bindContact();

            String remarkName = (friend != null) ? friend.getName() : null;
            setUserName(remarkName, contact.getName());
            showRelatedClasses(friendPairs);
        } else {
            finish();
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_btn_send_msg: {
                ChatActivity.start(activity, friId, SessionType.PRI);
                finish();
            }
            break;
            case R.id.id_btn_add_friend: {
                Intent intent = new Intent(activity, FriendRequestActivity.class);
                intent.putExtra("friId", friId);
                startActivity(intent);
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
        super.initViews();
        // The intent must carry an "id" extra, which start supplies. A missing "from" extra
        // becomes -1 and therefore UNKNOWN.
        friId = getIntent().getStringExtra("id");
        from = FromSource.fromCode(getIntent().getIntExtra("from", -1));

        friendPairs = ContactsRepository.getInstance(activity).listClsWithName(friId);

        // For the own card, the contact is assembled from the stored self profile instead of the
        // contacts cache.
        if (friId.equals(AppEnvironment.getInstance(activity).getAccountId())) {
            // layout配置
            SelfInfo selfInfo = SelfManager.getInstance(activity).getSelf();
            contact = new UserInfo(AppEnvironment.getInstance(this).getAccountId(),
                    selfInfo.avatar, selfInfo.name, true, selfInfo.loc, selfInfo.male);
            cardType = CardType.SELF;
            refreshView();
            // This runs after refreshView so that it overrides any phone row refreshView made
            // visible for this id.
            phoneLayout.setVisibility(View.GONE);
        } else {
            friend = ContactsRepository.getInstance(activity).findFri(friId, false);
            // An id not in the friend list gets a stranger card. When the user is not cached
            // either, the method returns before refreshView, which would otherwise close the
            // screen because contact is still null.
            if (friend == null) {
                cardType = CardType.UNFRI;
                UserInfo userInfo = ContactsRepository.getInstance(this).getUsr(friId);
                if (userInfo == null) {
                    requestContact(friId, new FriendCardLoadCallback(this));
                    return;
                }
                contact = userInfo;
            } else {
                cardType = CardType.FRI;
                contact = ContactsRepository.getInstance(activity).getUsr(friId);
                // A friend whose user record is not cached is fetched the same way, with its own
                // callback.
                if (contact == null) {
                    requestContact(friId, new FriendCardReloadCallback(this));
                    return;
                }
            }
            refreshView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only friend cards refresh on resume, and re-reading picks up a changed remark name. If
        // findFri then returns null, friend becomes null and later resumes skip this step.
        if (friend != null) {
            friend = ContactsRepository.getInstance(activity).findFri(friId, false);
            refreshView();
        }
    }

    // ================== 枚举定义 =====================
    public enum CardType {
        SELF,       // 自己的名片
        FRI,        // 好友的名片
        UNFRI       // 非好友的名片
    }

    public enum FromSource {
        UNKNOWN(-1, "未知"),
        SEARCH(0, "搜索"),
        CHAT(1, "对话框"),
        CONTACT(2, "通讯录");

        int code;
        String label;

        FromSource(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public final int getCode() {
            return code;
        }

        /**
         * Unknown or null codes map to UNKNOWN, so fromCode(2) gives CONTACT and fromCode(7) gives
         * UNKNOWN. UNKNOWN's own code, -1, also lands in the default branch.
         */
        public static FromSource fromCode(Integer code) {
            if (code != null) {
                switch (code) {
                    case 0:
                        return SEARCH;
                    case 1:
                        return CHAT;
                    case 2:
                        return CONTACT;
                    default:
                        return UNKNOWN;
                }
            } else {
                return UNKNOWN;
            }
        }
    }
}
