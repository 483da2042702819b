/*
 * Shows and edits the chat settings of one class: its header image and name, a row of member
 * avatars, two switches bound to the class session and class setting, and entries for clearing
 * history, opening the member list and leaving. onCreate only reads the class id and builds image
 * options. onResume checks that the class still exists and that the current account is still an
 * undeleted member. It then inflates the layout and rebinds every view and listener, so each
 * return to the screen reflects current repository data. The static helpers are called from
 * separate listener classes, which receive this activity and read package-visible fields such as
 * clsId, clsInfo and isCreator.
 */
package com.zalmevia.im.activity.card.cls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.KeyFlagSetting;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.view.NoScrollGridView;
import com.zalmevia.im.view.switchbutton.SwitchButton;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.BlurRender;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * 【功能】：班级聊天设置界面
 */
public class ClsChatSettingActivity extends BaseActivity {

    /**
     * The three option sets are built once in onCreate: rounded and memory-cached with the class
     * icon as default, rounded and memory-cached with the default head, and a blur render for the
     * header background.
     */
    DisplayImageOptions avatarOptions;
    DisplayImageOptions headOptions;
    DisplayImageOptions blurOptions;
    /**
     * Set to this in onCreate so the static helpers and listener classes can reach a Context
     * through the passed activity.
     */
    Activity activity;
    private ImageView classImage;
    private ImageView cardBackground;
    private LinearLayout backLayout;
    private TextView moreButton;
    private RelativeLayout classCountLayout;
    private NoScrollGridView memberGrid;
    private MemberAdapter memberAdapter;
    private SwitchButton newsDisturbSwitch;
    private SwitchButton topChatSwitch;
    private TextView classNameView;
    private TextView classNumView;
    TextView classInNameView;
    private TextView memberCountView;
    /**
     * Comes from the "id" extra; every repository lookup, session call and request on this screen
     * is keyed by it.
     */
    String clsId;
    private List<ClassMember> members;
    private RelativeLayout clearRecordLayout;
    Dialogs.LoadingDialog progressDialog;
    KeyFlagSetting chatSetting;
    /**
     * Set to true in onResume when the current account's member entry has CREATOR type;
     * requestQuitCls uses it to choose between dismissing and leaving.
     */
    boolean isCreator = false;
    ClassInfo clsInfo;
    String imageUrl;
    /**
     * Layout values computed in changeDisplayCount; screenWidth holds dp after conversion, and
     * getView compares members.size() against columnCount.
     */
    private DisplayMetrics metrics;
    private int columnCount;
    private int screenWidth;
    private int displayCount;

    /**
     * 启动
     */
    public static void start(Context context, String cardId) {

        // The only extra is the class id under "id", which onCreate reads back.
        Intent intent = new Intent(context, ClsChatSettingActivity.class);
        intent.putExtra("id", cardId);
        context.startActivity(intent);
    }

    /**
     * type 为 0 时确认解散班级，否则确认退出班级
     */
    static void showQuitDialog(ClsChatSettingActivity activity, int type) {
        // Both variants share the same buttons, and the positive one goes to
        // ClsDissolveConfirmListener in either case; only the message differs. clsInfo must
        // already be loaded by onResume because its name goes into the text.
        Dialogs.SimpleAlertDialog.AlertDialogBuilder builder = new Dialogs.SimpleAlertDialog.AlertDialogBuilder(activity.activity);
        builder.setNegativeButton("取消", new DismissDialogListener(activity))
                .setPositiveButton("确认", new ClsDissolveConfirmListener(activity));
        if (type == 0) {
            builder.message = "确认解散" + activity.clsInfo.getName()
                    + "？所有已经加入用户都将会退出班级";
        } else {
            builder.message = "确认退出" + activity.clsInfo.getName() + "？";
        }
        builder.create().show();
    }

    static void clearChatRecord(ClsChatSettingActivity activity) {
        // Clears only the stored CLS session for this class through ProviderRouter; class data and
        // membership are not touched.
        ProviderRouter.getInstance(activity.activity).clearSession(SessionType.CLS, activity.clsId);
    }

    /**
     * 创建者解散班级，其他成员退出班级
     */
    static void requestQuitCls(ClsChatSettingActivity activity) {
        // Token and clsId are the same for both requests; isCreator picks the endpoint and
        // callback, so a creator dismisses the whole class while any other member only exits it.
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(activity.activity).getLogicToken());
        params.put("clsId", activity.clsId);
        if (activity.isCreator) {
            ApiClient.getInstance(activity).postRequest("/cls/ClsCtrl/dismissCls.do", params,
                    new DissolveClsCallback(activity));
        } else {
            ApiClient.getInstance(activity).postRequest("/cls/ClsCtrl/exitCls.do", params,
                    new QuitClsCallback(activity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read before anything else because onResume depends on it for every lookup.
        clsId = getIntent().getStringExtra("id");
        activity = this;

        avatarOptions = new DisplayImageOptions.Builder(this).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_class_default_icon).build();
        headOptions = new DisplayImageOptions.Builder(this).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head).build();
        blurOptions = new DisplayImageOptions.Builder(this).setRender(new BlurRender(0)).build();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The class and membership checks run before setContentView; when either fails the
        // activity toasts, finishes and returns without inflating or touching any view.
        clsInfo = ContactsRepository.getInstance(activity).getCls(clsId, false);
        if (clsInfo == null) {
            showToast("班级已被解散");
            activity.finish();
            return;
        } else {
            ContactsRepository.getInstance(activity);
            // Looks up the current account within this class; a missing entry and an entry marked
            // deleted both count as having left.
            ClassMember clsMember = ContactsRepository.findClsUsr(clsId, AppEnvironment.getInstance(activity).getAccountId(), null);
            if (clsMember == null || clsMember.isDel()) {
                showToast("已经退出该班级");
                activity.finish();
                return;
            }
        }

        // Because the layout is inflated on every resume, all view lookups and listener
        // assignments below are redone and replace those from the previous pass.
        setContentView(R.layout.activity_class_chat_set);
        chatSetting = SettingManager.getInstance(activity).getClsSetting(clsId);
        progressDialog = new Dialogs.LoadingDialog(activity);
        backLayout = (LinearLayout) findViewById(R.id.back);
        moreButton = (TextView) findViewById(R.id.more);
        classImage = (ImageView) findViewById(R.id.class_image);
        cardBackground = (ImageView) findViewById(R.id.card_bg);
        classNameView = (TextView) findViewById(R.id.class_name);
        classNumView = (TextView) findViewById(R.id.class_num);
        classInNameView = (TextView) findViewById(R.id.class_in_name);

        memberCountView = (TextView) findViewById(R.id.number_of_class);

        memberGrid = (NoScrollGridView) findViewById(R.id.id_gallery);
        newsDisturbSwitch = (SwitchButton) findViewById(R.id.news_disturb_switch);
        topChatSwitch = (SwitchButton) findViewById(R.id.top_chat_switch);

        // The top-chat switch shows the session's isTemporary flag and is unchecked when no
        // session exists yet for this class.
        SessionKey key = ProviderRouter.getInstance(this).findSession(SessionType.CLS,
                clsId);
        boolean enableStick = false;
        if (key != null) {
            enableStick = key.isTemporary();
        }

        topChatSwitch.setChecked(enableStick);
        // The disturb switch is the inverse of chatSetting.enabled: it is checked when the setting
        // is disabled.
        if (chatSetting.enabled) {
            newsDisturbSwitch.setChecked(false);
        } else {
            newsDisturbSwitch.setChecked(true);
        }

        classCountLayout = (RelativeLayout) findViewById(R.id.class_count);
        clearRecordLayout = (RelativeLayout) findViewById(R.id.clear_chat_record);
        findViewById(R.id.class_leader).setOnClickListener(new ChangeSelfNameClickListener(this));

        classImage.setOnClickListener(new ClsImageClickListener(this));
        topChatSwitch.setOnCheckedChangeListener(new MsgNotifyCheckedListener(this));
        newsDisturbSwitch.setOnCheckedChangeListener(new ClsSettingCheckedListener(this));

        if (TextUtils.isEmpty(clsInfo.getImg())) {
            imageUrl = "drawable://" + R.drawable.im_class_default_icon;
        } else {
            imageUrl = clsInfo.getImg();
            ImageLoader.getInstance().displayImage(imageUrl, cardBackground,
                    blurOptions);
        }
        ImageLoader.getInstance().displayImage(imageUrl, classImage,
                avatarOptions);

        ContactsRepository repos = ContactsRepository.getInstance(this.activity);
        // members also backs MemberAdapter, which reads it directly by position, so it must be
        // loaded before the grid is configured.
        members = repos.listClsUsr(clsId, false);

        classNumView.setText(clsInfo.getId());
        classNameView.setText(clsInfo.getName());
        memberCountView.setText("" + members.size());

        // Scans every member for the current account; that entry supplies the name shown in
        // classInNameView and, when its type is CREATOR, sets isCreator.
        for (int i = 0; i < members.size(); i++) {
            ClassMember member = members.get(i);
            if (member.getUsrId().equals(AppEnvironment.getInstance(activity).getAccountId())) {
                classInNameView.setText(member.getName());
                if (member.getType() == ClassMember.MemberType.CREATOR &&
                        AppEnvironment.getInstance(activity).getAccountId().equals(member.getUsrId())) {
                    isCreator = true;
                }
            }
        }

        // Must run after members is loaded, because the grid's size and column count come from
        // members.size().
        changeDisplayCount(activity, members, memberGrid);

        backLayout = (LinearLayout) findViewById(R.id.back);
        backLayout.setOnClickListener(new FinishClickListener(this));
        moreButton.setOnClickListener(new ClsSettingMenuClickListener(this));
        classCountLayout.setOnClickListener(new ClsMemberOpenListener(this));
        clearRecordLayout.setOnClickListener(new ClsClearChatClickListener(this));
    }

    /**
     * Fits the avatars on one row. Columns are the screen width in dp minus 12, divided by 43,
     * which is the 35 + 8 dp that each cell is given below. Example: on a 360 dp screen, (360 -
     * 12) / 43 = 8 columns. With 5 members, displayCount is 5 and the grid is 5 * 43 = 215 dp
     * wide. With 8 or more members, displayCount is 8 and the grid is 344 dp.
     */
    private void changeDisplayCount(Context context,
                                    List<ClassMember> members, NoScrollGridView gridView) {

        //获取屏幕的宽高

        metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenWidth = DensityUtils.pxToDp(context,
                screenWidth);
        columnCount = (screenWidth - 12) / 43;
        // size > columnCount - 1 means the row is full: with 8 columns, 8 or more members use all
        // 8 cells, and 7 or fewer get one cell each.
        if (members.size() > columnCount - 1) {
            displayCount = columnCount;
        } else {
            displayCount = members.size();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int width = DensityUtils.dpToPx(context, (displayCount * 35) + (displayCount * 8));
        params.width = width;
        gridView.setLayoutParams(params);
        gridView.setNumColumns(displayCount);
        // A new adapter is built on each call, with displayCount as its fixed item count.
        memberAdapter = new MemberAdapter(activity, displayCount);
        this.memberGrid.setAdapter(memberAdapter);
    }

    /**
     * Shows up to count member avatars in the grid; when the row is full, the last cell shows an
     * all-members icon instead of an avatar.
     */
    final class MemberAdapter extends BaseAdapter {

        final ClsChatSettingActivity activity = ClsChatSettingActivity.this;

        private Context context;

        private int count;

        private LayoutInflater inflater;

        public MemberAdapter(Context context, int count) {
            this.context = context;
            this.count = count;
            this.inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public final int getCount() {
            return count;
        }

        public final Object getItem(int position) {
            // Positions map straight onto the members list, in the same order getView uses.
            return members.get(position);
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView,
                                  ViewGroup parent) {
            final ViewHolder holder;
            // A cell is inflated only when none is recycled; its ImageView is cached in a
            // ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.cls_card_horlistview_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.cls_card_image_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Example with 8 columns: with 8 or more members, count is 8, positions 0 to 6 show
            // avatars and position 7 shows the icon. With 7 members, count is 7, the test fails
            // and all seven avatars appear.
            if (members.size() >= columnCount && position == count - 1) {
                holder.imageView.setImageResource(R.drawable.im_all_number_coin);
            } else {
                final ContactsRepository repos=ContactsRepository.getInstance(context);
                // Uses the cached user when the repository has one. Otherwise it shows the default
                // head through a null URL and fetches the user, passing this adapter and the
                // holder to ClsMemberAvatarCallback.
                final UserInfo userInfo = repos.getUsr(members.get(position).getUsrId());
                if (userInfo != null) {
                    ImageLoader.getInstance().displayImage(userInfo.getImg(), holder.imageView, headOptions);
                } else {
                    ImageLoader.getInstance().displayImage((String) null, holder.imageView, headOptions);
                    repos.fetchUsr(members.get(position).getUsrId(), new ClsMemberAvatarCallback(this, holder));
                }


            }
            return convertView;
        }

        final class ViewHolder {
            ImageView imageView;
        }
    }
}
