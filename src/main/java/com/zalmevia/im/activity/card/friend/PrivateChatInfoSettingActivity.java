/*
 * A settings screen for a private chat with one user, given by the "targetId" extra. onCreate
 * loads the per-chat privacy setting and shows the best available name and avatar. It binds the
 * do-not-disturb switch, top-chat switch, user-detail row, topbar and clear-history action to
 * listener classes that each receive this activity. The start-discussion button is offered only
 * when the current account holds a non-plain role in some class tied to the target.
 * clearChatRecord is a static helper that wipes the local messages of this chat's session.
 */
package com.zalmevia.im.activity.card.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.PrivacySetting;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.view.Topbar;
import com.zalmevia.im.view.switchbutton.SwitchButton;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public class PrivateChatInfoSettingActivity extends BaseActivity {

    TextView usernameView;
    ImageView headView;
    Topbar topbar;
    RelativeLayout detailLayout;
    SwitchButton disturbSwitch, topChatSwitch;
    Activity activity;
    PrivacySetting chatSetting;
    String targetId;
    Button startDisButton;

    DisplayImageOptions imageOptions;

    public static void start(Context context, String targetId) {
        Intent intent = new Intent(context, PrivateChatInfoSettingActivity.class);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }

    // Clears the stored messages of this private chat
    static void clearChatRecord(PrivateChatInfoSettingActivity activity) {
        // Clears the PRI session keyed by targetId. The activity field is set in onCreate, so this
        // must run after onCreate.
        ProviderRouter.getInstance(activity.activity).clearSession(SessionType.PRI, activity.targetId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat_info_setting);
        activity = this;
        targetId = getIntent().getStringExtra("targetId");
        // The setting is loaded before any views are bound because the do-not-disturb switch is
        // initialised from it.
        chatSetting = SettingManager.getInstance(activity).getPriSetting(targetId);
        imageOptions = new DisplayImageOptions.Builder(this)
                .setCacheInMemory(true)
                .setRender(new RoundedRender(10000))
                .setImgDefaultId(R.drawable.im_default_head)
                .build();
        disturbSwitch = (SwitchButton) findViewById(R.id.news_disturb_switch);
        topChatSwitch = (SwitchButton) findViewById(R.id.top_chat_switch);
        headView = (ImageView) findViewById(R.id.head);
        detailLayout = (RelativeLayout) findViewById(R.id.enter_usr_detail);
        topbar = (Topbar) findViewById(R.id.info_chat);
        usernameView = (TextView) findViewById(R.id.username);

        // The name falls back from the friend's remark name, to the cached user name, to the raw
        // id. For example, a non-friend with no cached user record shows targetId.
        Friend fri = ContactsRepository.getInstance(this).findFri(targetId, false);
        String showName = fri != null ? fri.getName() : null;

        UserInfo usr = ContactsRepository.getInstance(this).getUsr(targetId);
        String showFace = null;
        if (usr != null) {
            showName = showName != null ? showName : usr.getName();
            showFace = usr.getImg();
        }
        showName = showName != null ? showName : targetId;
        usernameView.setText(showName);
        ImageLoader.getInstance().displayImage(showFace, headView, imageOptions);
        // The switch stands for "do not disturb", so it is on when notifications for this chat are
        // not enabled.
        disturbSwitch.setChecked(!chatSetting.enabled);
        // Listeners are attached only after the initial setChecked calls, so those calls cannot
        // reach them.
        disturbSwitch.setOnCheckedChangeListener(new PrivateChatNotifySwitchListener(this));
        SessionKey sessionKey = ProviderRouter.getInstance(this).findSession(SessionType.PRI, targetId);
        boolean isTop = sessionKey != null ? sessionKey.isTemporary() : false;
        topChatSwitch.setChecked(isTop);
        topChatSwitch.setOnCheckedChangeListener(new PrivateChatTopSwitchListener(this));
        detailLayout.setOnClickListener(new PrivateChatFriendCardClickListener(this));
        topbar.setOntopBarClickListener(new PrivateChatTopbarListener(this));
        findViewById(R.id.clear_chat_record).setOnClickListener(new ClearChatRecordClickListener(this));

        startDisButton = (Button)findViewById(R.id.btn_start_dis);
        boolean showDis = false;
        // The button is shown if the current account is a member of at least one class tied to the
        // target with a type other than PLAIN. The loop stops at the first such class, and with no
        // classes the button stays hidden.
        for (Pair<ClassInfo, String> info : ContactsRepository.getInstance(this).listClsWithName(targetId)) {
            ClassInfo classInfo = info.first;
            ClassMember member = ContactsRepository.getInstance(this).findClsUsr(classInfo.getId(), AppEnvironment.getInstance(this).getAccountId(), false);
            if(member != null && member.getType() != ClassMember.MemberType.PLAIN) {
                showDis = true;
                break;
            }
        }
        if(showDis) {
            startDisButton.setVisibility(View.VISIBLE);
            startDisButton.setOnClickListener(new PrivateChatStartDiscussClickListener(this));
        } else {
            startDisButton.setVisibility(View.GONE);
        }
    }
}
