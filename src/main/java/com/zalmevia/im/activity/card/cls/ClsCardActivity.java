/*
 * Shows a class card in one of two layouts, chosen anew on every resume. If the class is cached
 * and the signed-in account is a cached member of it, the member layout is shown with the class
 * icon, blurred background, member count, a single row of avatars and links to chat, the member
 * list and the class circle; otherwise the apply layout is shown and the class info is requested
 * from the server. Static helpers take the activity as a parameter and read its package-visible
 * fields to confirm and post quitting or dismissing the class.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.view.NoScrollGridView;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.BlurRender;
import org.darkgem.imageloader.render.RoundedRender;

public class ClsCardActivity extends BaseActivity {
    // 控件
    private LinearLayout backLayout;  // 返回
    TextView classCountText;// 班级名片中人数
    TextView moreText;//更多
    Button applyButton;// 发送申请按钮
    private NoScrollGridView galleryGrid;
    private RelativeLayout momentLayout;// 班级圈顶布局
    private RelativeLayout classCountLayout; //班级人数布局
    TextView leaderName; // 班主任名字
    Button enterChatButton; // 进入班级群按钮
    ImageView classImage; // 班级图标
    TextView classNumText ; // 班级号
    TextView classNameText; //班级名字
    ImageView bgImage; //卡片背景
    LinearLayout momentList; //班级圈圈内容
    private MemberAdapter memberAdapter;
    private List<ClassMember> memberList;
    String clsId;
    protected DisplayImageOptions blurOptions; // 卡片背景模糊显示
    DisplayImageOptions classImageOptions; // 班级图标显示
    DisplayImageOptions headOptions; // 成员头像显示
    String imgUrl;  // 班级图标路径
    ClassInfo classInfo;
    LoadingDialog loadingDialog;
    /**
     * Same object as this, set in onCreate; the static helpers use it as the Context for dialogs,
     * intents and the token lookup.
     */
    Activity activity;
    
    /**
     * The next four fields hold the avatar row layout, recomputed in onResume each time the member
     * layout is built.
     */
    private DisplayMetrics metrics;
    private int contentWidth;
    private int maxAvatars;
    private int showCount;
    /**
     * Chooses which endpoint requestQuitCls posts to; starts false.
     */
    boolean isOwner = false;


    /**
     * The id travels under the key targetId, which onCreate reads into clsId.
     */
    public static void start(Context parent, String clsId) {
        Intent intent = new Intent(parent, ClsCardActivity.class);
        intent.putExtra("targetId", clsId);
        parent.startActivity(intent);
    }

    // mode 为 0 时确认解散班级，否则确认退出班级
    static void showQuitConfirmDialog(ClsCardActivity activity, int mode) {
        // Both modes share the same buttons, with confirmation handled by
        // DismissClsConfirmListener; classInfo must be non-null because its name goes into the
        // message.
        SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(activity.activity);
        builder.setNegativeButton("取消", new CancelDialogClickListener(activity))
                .setPositiveButton("确认", new DismissClsConfirmListener(activity));
        if (mode == 0) {
            builder.message = "确认解散" + activity.classInfo.getName()
                    + "？所有已经加入用户都将会退出班级";
        } else {
            builder.message = "确认退出" + activity.classInfo.getName() + "？";
        }
        builder.create().show();
    }

    static void openEditClsCard(ClsCardActivity activity) {
        Intent intent = new Intent(activity.activity, EditClsCardActivity.class);
        // EditClsCardActivity receives the class id under the key id, taken from classInfo rather
        // than clsId.
        intent.putExtra("id", activity.classInfo.getId());
        activity.startActivity(intent);
    }

    // 班主任解散班级，其他成员退出班级
    static void requestQuitCls(ClsCardActivity activity) {
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(activity.activity).getLogicToken());
        params.put("clsId", activity.clsId);
        // Both requests carry only the token and clsId; the owner case dismisses the class and any
        // other case exits it, each with its own callback.
        if (activity.isOwner) {
            ApiClient.getInstance(activity).postRequest("/cls/ClsCtrl/dismissCls.do",
                    params, new DismissClsCallback(activity));
        } else {
            ApiClient.getInstance(activity).postRequest("/cls/ClsCtrl/exitCls.do",
                    params, new QuitClsCallback2(activity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // clsId is read once here; onResume uses it on every call.
        clsId = getIntent().getStringExtra("targetId");
        loadingDialog = new LoadingDialog(activity);
        // Icon and avatar options both cache in memory and use the same rounded render, differing
        // only in the default image; the blur options set neither a cache nor a default.
        classImageOptions = new DisplayImageOptions.Builder(this)
                .setCacheInMemory(true)
                .setRender(new RoundedRender(10000))
                .setImgDefaultId(R.drawable.im_class_default_icon).build();
        headOptions = new DisplayImageOptions.Builder(this)
            .setCacheInMemory(true)
            .setRender(new RoundedRender(10000))
            .setImgDefaultId(R.drawable.im_default_head)
            .build();
        blurOptions = new DisplayImageOptions.Builder(this)
                .setRender(new BlurRender(0.0f))
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Membership is decided from cached data only: the class must be found and the current
        // account must be among its cached members.
        classInfo = ContactsRepository.getInstance(activity).getCls(clsId, false);
        if (classInfo != null
                && ContactsRepository.getInstance(activity)
                    .findClsUsr(clsId, AppEnvironment.getInstance(activity).getAccountId(), false) != null) {
            // The layout is set again on every resume, so all views are looked up and all
            // listeners attached afresh each time.
            setContentView(R.layout.activity_cls_card);
            backLayout = ((LinearLayout) findViewById(R.id.back));
            this.memberList = ContactsRepository.getInstance(activity).listClsUsr(clsId, false);
            classNumText = (TextView) findViewById(R.id.class_num); //班级号
            classNameText = (TextView) findViewById(R.id.class_name); //班级名字
            classCountLayout = (RelativeLayout) findViewById(R.id.class_count); //班级人数布局
            this.memberList = ContactsRepository.getInstance(activity).listClsUsr(clsId, false);
            enterChatButton = (Button) findViewById(R.id.enter_to_cls_chat);  //进入聊天
            moreText = (TextView) findViewById(R.id.more); // 更多
            classCountText = (TextView) findViewById(R.id.number_of_class); // 人数
            classImage = (ImageView) findViewById(R.id.class_image);  //班级图标
            bgImage = (ImageView) findViewById(R.id.card_bg); // 背景
            momentLayout =  (RelativeLayout) findViewById(R.id.class_moment);  //班级圈布局
            momentList = (LinearLayout) findViewById(R.id.cls_moment_list);  //班级圈内容
            imgUrl = classInfo.getImg();
            // With no class image the icon falls back to a drawable URI of the default icon and
            // the background image is left untouched; with an image, the same URL feeds both the
            // blurred background and the rounded icon.
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = "drawable://" + R.drawable.im_class_default_icon;
            } else {
                ImageLoader.getInstance().displayImage(classInfo.getImg(), bgImage, blurOptions);
            }
            ImageLoader.getInstance().displayImage(imgUrl, classImage, classImageOptions);
            classNameText.setText(classInfo.getName());
            classNumText.setText(classInfo.getId());
            galleryGrid = (NoScrollGridView) findViewById(R.id.id_gallery);
            classCountText.setText(memberList.size() + "人");
            
            Context context = activity;
            List<ClassMember> members = memberList;
            NoScrollGridView grid = galleryGrid;
            
            metrics = context.getResources().getDisplayMetrics();
            contentWidth = DensityUtils.pxToDp(context, metrics.widthPixels);
            // For example, a width of 360 from pxToDp gives maxAvatars = (360 - 12) / 43 = 8; ten
            // members give showCount 8 and five members give 5. The test size > maxAvatars - 1
            // makes showCount reach maxAvatars as soon as the list is that long.
            maxAvatars = (contentWidth - 12) / 43;
            if (members.size() > maxAvatars - 1) {
                showCount = maxAvatars;
            } else {
                showCount = members.size();
            }
            ViewGroup.LayoutParams params = grid.getLayoutParams();
            // Each column takes 35 + 8 = 43 units, the same step used for maxAvatars, so 8 columns
            // make a grid 344 wide before conversion to pixels.
            params.width = DensityUtils.dpToPx(context,
                    35 * showCount + 8 * showCount);
            grid.setLayoutParams(params);
            grid.setNumColumns(showCount);
            // The adapter is given showCount, not the list size, so it never asks for more cells
            // than the row holds.
            memberAdapter = new MemberAdapter(activity, showCount);
            galleryGrid.setAdapter(memberAdapter);
            enterChatButton.setOnClickListener(new OpenChatClickListener(this));
            classCountLayout.setOnClickListener(new OpenMemberListClickListener(this));
            momentLayout.setOnClickListener(new OpenCmMainClickListener(this));
            // Class circle briefs load asynchronously; the callback receives this activity.
            TopicManager.getInstance(activity).loadBriefs(clsId, new LoadImageListCallback(this));
            backLayout.setOnClickListener(new CloseCardPageClickListener(this));
            moreText.setOnClickListener(new ShowOptionsClickListener(this));
            classImage.setOnClickListener(new ShowCardImageClickListener(this));
        } else { // 非班级成员，显示申请加入页面
            // Apply layout: only views are bound and listeners attached here; the class name,
            // number and leader fields are not filled in this method, and the getClsInfo response
            // goes to LoadClsInfoCallback, which receives this activity.
            setContentView(R.layout.activity_class_card_apply);
            classNameText = ((TextView) findViewById(R.id.class_name));
            backLayout = ((LinearLayout) findViewById(R.id.back));
            classNumText = (TextView) findViewById(R.id.class_num);
            applyButton = (Button) findViewById(R.id.apply_to_enter_cls);
            leaderName = (TextView) findViewById(R.id.class_leader_name);
            classImage = (ImageView) findViewById(R.id.class_image);

            RequestParams params = new RequestParams();
            params.put("token", AppEnvironment.getInstance(activity)
                    .getLogicToken());
            params.put("clsId", clsId);
            ApiClient.getInstance(this).postRequest("/cls/ClsCtrl/getClsInfo.do",
                    params, new LoadClsInfoCallback(this));
            backLayout.setOnClickListener(new CloseCardClickListener(this));
            applyButton.setOnClickListener(new JoinClsClickListener(this));
            classImage.setOnClickListener(new ShowClsImageClickListener(this)); // 展示班级图标
            bgImage = ((ImageView) findViewById(R.id.card_bg));
        }
    }

    /**
     * Holds a fixed cell count, showCount at construction, and reads members from the outer
     * memberList by position.
     */
    final class MemberAdapter extends BaseAdapter {
        final ClsCardActivity outer = ClsCardActivity.this;
        private int count;
        private Context context;
        private LayoutInflater inflater;

        public MemberAdapter(Context context, int count) {
            this.context = context;
            this.count = count;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return count;
        }

        @Override
        public final Object getItem(int position) {
            return memberList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell view is inflated only when none is recycled; the holder stored as its tag
            // saves repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.cls_card_horlistview_item,
                        null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.cls_card_image_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // When the member list is at least maxAvatars long, the last cell shows the
            // all-members icon instead of an avatar. With maxAvatars 8 and eight members, cells 0
            // to 6 show avatars and cell 7 the icon.
            if (memberList.size() >= maxAvatars
                    && position == count - 1) {
                holder.image
                        .setImageResource(R.drawable.im_all_number_coin);
            } else {
                UserInfo userInfo = ContactsRepository.getInstance(context)
                        .getUsr(memberList.get(position).getUsrId());
                // A cached user shows its image; otherwise a null URI shows the default head from
                // headOptions, and the user is fetched with a callback that gets this adapter and
                // the holder.
                if (userInfo != null) {
                    ImageLoader.getInstance().displayImage(
                            userInfo.getImg(), holder.image, headOptions);
                } else {
                    ImageLoader.getInstance().displayImage((String) null,
                            holder.image, headOptions);
                    ContactsRepository.getInstance(context).fetchUsr(
                            memberList.get(position).getUsrId(),
                            new MemberAvatarLoadCallback(this, holder));
                }
            }
            return convertView;
        }

        final class ViewHolder {
            ImageView image;
        }
    }
}
