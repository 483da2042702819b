/*
 * Base screen for a user's profile card. It sets the card layout in onCreate and wires its views
 * in initViews. Helpers fill those views from the UserInfo held in contact: the name rows, avatar
 * and blurred background, related classes and recent request messages. Taps on back, the avatar
 * and the phone number are handled here, and the phone tap opens a menu served by
 * PhoneCallOptionListener. showDeleteFriendDialog starts the delete flow run by
 * DeleteFriendListener and DeleteFriendCallback. The bind and show helpers need initViews to have
 * run first, because they use the view fields it fills.
 */
package com.zalmevia.im.activity.card.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.image.SingleImageBrowserActivity;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.phonebook.ContactsCache;
import com.zalmevia.im.io.region.RegionManager;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.BlurRender;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * 用户名片展示
 */
public class PriCardBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned to this activity at the start of each onClick; the phone option listener reads it,
     * so it stays null until the first click.
     */
    Context context;
    /**
     * The user shown on this card. bindContact does nothing while it is null, and the
     * delete-friend listener and callback read its id.
     */
    public UserInfo contact;
    /**
     * Built in initViews, together with blurOptions for the card background.
     */
    protected DisplayImageOptions headOptions;
    protected DisplayImageOptions blurOptions;

    protected LinearLayout backLayout;
    protected TextView moreText;
    protected ImageView userImage;
    public TextView remarkText;
    protected ImageView sexImage;
    protected TextView tipText;
    protected LinearLayout requestMsgLayout;
    public RelativeLayout userNameLayout;
    protected RelativeLayout disNameLayout;
    protected RelativeLayout phoneLayout;
    protected RelativeLayout districtLayout;
    public RelativeLayout identityLayout;
    public RelativeLayout classInfoLayout;
    protected LinearLayout relatedClassList;

    public TextView userNameText;
    protected TextView groupNickText;
    public TextView identityText;
    protected TextView phoneText;
    protected TextView districtText;
    protected Button sendMsgButton;
    protected Button addFriendButton;
    protected Button acceptRequestButton;
    protected Button editClsSelfNameButton;
    protected Button inviteClsNumButton;
    public Button acceptClsNumBtn;
    public Button editClsNumBtn;

    /** 查询用户信息 */
    protected final void requestContact(String id, Callback<UserInfo, Void> callback) {
        // Hands the lookup to ContactsRepository.fetchUsr; the user arrives through the callback,
        // not as a return value.
        ContactsRepository.getInstance(this).fetchUsr(id, callback);
    }

    /**
     * Shows the remark as the main name, falling back to the user name when the remark is empty.
     * The separate user-name row appears only when the two differ. Example: an empty remark with
     * user name x shows x on top and hides the row, while remark y with user name x shows y on top
     * and x in the row.
     */
    public final void setUserName(String remark, String userName) {
        if (TextUtils.isEmpty(remark)) {
            remark = userName;
        }
        remarkText.setText(remark);

        // remark is never null when equals runs, because a non-empty userName has already replaced
        // an empty remark. When both are empty, the row is hidden.
        if (!TextUtils.isEmpty(userName) && !remark.equals(userName)) {
            if (!remark.equals(userName)) {
                userNameLayout.setVisibility(View.VISIBLE);
                userNameText.setText(userName);
            }
        } else {
            userNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the related-class rows, one text per pair made of the class name, a hyphen and the
     * pair's second value. A 1-pixel divider sits between rows, so three pairs give three rows and
     * two dividers. An empty list hides the whole class section instead, and a null list would
     * throw.
     */
    public final void showRelatedClasses(List<Pair<ClassInfo, String>> classInfoNames) {
        relatedClassList.removeAllViews();
        if (classInfoNames.size() > 0) {
            for (int i = 0; i < classInfoNames.size(); i++) {
                TextView sb = new TextView(this);
                sb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                sb.setPadding(0, DensityUtils.dpToPx(this, 14), 0, DensityUtils.dpToPx(this, 14));
                sb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                sb.setTextColor(getResources().getColor(R.color.recent_msg_name));
                sb.setGravity(Gravity.CENTER_VERTICAL);
                sb.setText(classInfoNames.get(i).first.getName() + "-" + classInfoNames.get(i).second);
                relatedClassList.addView(sb);

                if (i != classInfoNames.size() - 1) {
                    View v = new View(this);
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    v.setBackgroundColor(getResources().getColor(R.color.widget_border_color));
                    relatedClassList.addView(v);
                }
            }
        } else {
            classInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Answered only by ContactsCache.containsPhone for the given id, not by ContactsRepository.
     */
    protected final boolean isFriend(String userId) {
        return ContactsCache.getInstance(this).containsPhone(userId);
    }

    /**
     * Builds the image options and binds every view field from the layout set in onCreate. Each
     * clickable view, including all action buttons, reports to this activity's onClick. Run before
     * setContentView, findViewById returns null and the first setOnClickListener throws.
     */
    public void initViews() {
        // Avatar options: cached in memory, drawn by RoundedRender, with im_default_head as the
        // default image.
        headOptions = new DisplayImageOptions.Builder(this)
                .setCacheInMemory(true)
                .setRender(new RoundedRender(10000))
                .setImgDefaultId(R.drawable.im_default_head)
                .build();
        blurOptions = new DisplayImageOptions.Builder(this)
                .setRender(new BlurRender(0))
                .build();

        backLayout = (LinearLayout) findViewById(R.id.back);
        backLayout.setOnClickListener(this);

        moreText = (TextView) findViewById(R.id.more);

        userImage = (ImageView) findViewById(R.id.user_image);
        userImage.setOnClickListener(this);
        remarkText = (TextView) findViewById(R.id.id_tv_user_name_remark);
        sexImage = (ImageView) findViewById(R.id.user_sex);

        tipText = (TextView) findViewById(R.id.tv_tip);

        requestMsgLayout = (LinearLayout) findViewById(R.id.request_msg_line);

        userNameLayout = (RelativeLayout) findViewById(R.id.usr_name);
        disNameLayout = (RelativeLayout) findViewById(R.id.disName_relativelayout);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_relativelayout);
        districtLayout = (RelativeLayout) findViewById(R.id.distrct_relativelayout);
        classInfoLayout = (RelativeLayout) findViewById(R.id.class_info);
        identityLayout = (RelativeLayout) findViewById(R.id.identity_relativelayout);

        userNameText = (TextView) findViewById(R.id.id_tv_user_name);
        groupNickText = (TextView) findViewById(R.id.id_tv_nick_name_in_group);
        identityText = (TextView) findViewById(R.id.id_tv_identity);
        phoneText = (TextView) findViewById(R.id.id_tv_phone_num);
        // The phone number gets its own text colour and a click handler, since tapping it opens
        // the call options.
        phoneText.setTextColor(0xff3ecbff);
        phoneText.setOnClickListener(this);
        districtText = (TextView) findViewById(R.id.id_tv_district);
        relatedClassList = (LinearLayout) findViewById(R.id.relate_class_list);

        /** button点击事件 */
        sendMsgButton = (Button) findViewById(R.id.id_btn_send_msg);
        sendMsgButton.setOnClickListener(this);

        addFriendButton = (Button) findViewById(R.id.id_btn_add_friend);
        addFriendButton.setOnClickListener(this);

        acceptRequestButton = (Button) findViewById(R.id.id_accept_request);
        acceptRequestButton.setOnClickListener(this);

        editClsSelfNameButton = (Button) findViewById(R.id.id_edit_cls_self_name);
        editClsSelfNameButton.setOnClickListener(this);

        inviteClsNumButton = (Button) findViewById(R.id.id_invite_cls_num);
        inviteClsNumButton.setOnClickListener(this);

        acceptClsNumBtn = (Button) findViewById(R.id.id_accept_cls_num);
        acceptClsNumBtn.setOnClickListener(this);

        editClsNumBtn = (Button) findViewById(R.id.id_edit_cls_num);
        editClsNumBtn.setOnClickListener(this);
    }

    /**
     * Fills the avatar, the blurred background from the same image URL, the sex icon, the phone
     * and the district from contact. Nothing changes when contact is null.
     */
    public final void bindContact() {
        if (contact != null) {
            ImageLoader.getInstance().displayImage(contact.getImg(), userImage, headOptions);
            ImageLoader.getInstance().displayImage(contact.getImg(), (ImageView) findViewById(R.id.card_bg), blurOptions);

            if (contact.isMale()) {
                sexImage.setBackgroundResource(R.drawable.im_male);
            } else {
                sexImage.setBackgroundResource(R.drawable.im_female);
            }
            // The contact's id goes into the phone field; the phone tap later reads the number
            // back from this text.
            phoneText.setText(contact.getId());

            // A location code of 0 hides the district row; any other code is turned into a name by
            // RegionManager.
            if (contact.getLoc() == 0) {
                districtLayout.setVisibility(View.GONE);
            } else {
                districtText.setText(RegionManager.getInstance(this).getRegionName(contact.getLoc()));
            }
        }
    }

    /**
     * Shows at most the two latest request messages, newest first, with a thin translucent border
     * between them; null or empty input hides the section. Example: five messages show index 4
     * then index 3 with one border between, while one message shows index 0 alone.
     */
    public final void showRequestMessages(List<String> requestMessages) {
        requestMsgLayout.removeAllViews();
        if (requestMessages != null && requestMessages.size() > 0) {
            int padding = DensityUtils.dpToPx(this, 10);
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 0.5f));

            // Counts down from the last index and stops after two steps or below index 0,
            // whichever comes first.
            for (int i = requestMessages.size() - 1; i >= 0 && i >= requestMessages.size() - 2; i--) {
                // A border goes before every message except the first one added, which is the
                // newest.
                if (i != requestMessages.size() - 1) {
                    View border = new View(this);
                    border.setBackgroundColor(0x66FFFFFF);
                    requestMsgLayout.addView(border, borderParams);
                }

                TextView msg = new TextView(this);
                msg.setGravity(Gravity.CENTER);
                msg.setPadding(0, padding, 0, padding);
                msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                msg.setTextColor(0xFF5ABBFF);
                msg.setText(requestMessages.get(i));

                requestMsgLayout.addView(msg, textViewParams);
            }
        } else {
            requestMsgLayout.setVisibility(View.GONE);
        }
    }

    /** 当前账号在列出的某个班级中是否为非普通成员 */
    protected final boolean hasSpecialContact(String clsName) {
        // Lists the classes matching clsName with their paired values, then looks up the current
        // account's own membership in each. The first membership whose type is not PLAIN returns
        // true, and a null lookup is skipped. No match, or only plain or null memberships, gives
        // false.
        ContactsRepository repository = ContactsRepository.getInstance(this);
        List<Pair<ClassInfo, String>> classInfoList = repository.listClsWithName(clsName);
        for (Pair<ClassInfo, String> classInfoStringPair : classInfoList) {
            ContactsRepository service = ContactsRepository.getInstance(this);
            ClassMember classUserSelf = service.findClsUsr(classInfoStringPair.first.getId(),
                    AppEnvironment.getInstance(this).getAccountId(), false);
            if (null != classUserSelf && ClassMember.MemberType.PLAIN != classUserSelf.getType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for confirmation before deleting this contact. Cancel only closes the prompt, while
     * delete starts the server request in DeleteFriendListener, which reads contact, so contact
     * must be set by then.
     */
    public final void showDeleteFriendDialog() {
        Dialogs.SimpleAlertDialog.AlertDialogBuilder builder =
                new Dialogs.SimpleAlertDialog.AlertDialogBuilder(this);
        builder.message = "删除好友，同时清除与该好友的聊天记录？";
        builder.setNegativeButton("取消", new CancelListener(this))
                .setPositiveButton("删除", new DeleteFriendListener(this))
                .create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here and initViews is not called, so a subclass that overrides
        // this must call super before touching views.
        setContentView(R.layout.activity_friend_card);
    }

    @Override
    public void onClick(View view) {
        context = this;
        // Only back, the avatar and the phone number are handled here; other clicks wired in
        // initViews do nothing unless a subclass overrides onClick.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_image:
                // With no contact or an empty image URL, the viewer gets a drawable URI built from
                // the default head's resource id.
                String img = null;

                if (contact != null) {
                    img = contact.getImg();
                }
                if (TextUtils.isEmpty(img)) {
                    img = "drawable://" + R.drawable.im_default_head;
                }
                SingleImageBrowserActivity.start(context, img);
                break;
            case R.id.id_tv_phone_num:
                // Builds a title-less menu whose option order fixes the indexes
                // PhoneCallOptionListener switches on: free call 0, phone dial 1, copy 2.
                Dialogs.OperatorDialog dialog = new Dialogs.OperatorDialog.Builder(context)
                        .create();
                // The number is read back from the tapped text, and the remark text supplies the
                // name passed along for a free call.
                String phoneNumber = ((TextView) view).getText().toString();
                String userName = remarkText.getText().toString();

                List<Integer> opList = new ArrayList<>();
                dialog.hideTitle();

                opList.add(R.string.operate_free_call);
                opList.add(R.string.operate_loc_call);
                opList.add(R.string.operate_copy);

                dialog.setOperations(opList);
                dialog.show();

                // The listener gets this dialog so that each option can close it.
                dialog.setOperatorListener(new PhoneCallOptionListener(this, dialog, phoneNumber, userName));
                break;
        }
    }

}
