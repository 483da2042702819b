/*
 * Shows one class notice in full: sender avatar and name, text, image grid and send time. It then
 * adds either a read-status panel of receivers or an attachment list with a 30-day validity
 * window. start() optionally reports the notice as viewed before launching the screen with the
 * notice id and type as extras. onCreate binds only the views its type needs and fills them from
 * the locally stored notice. For type 1 the screen subscribes to EventBus, so each BooleanPair
 * event rebuilds the read and unread grids from storage.
 */
package com.zalmevia.im.activity.notice.recv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.cls.ClsCardMemberCardActivity;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.notice.cls.ClsNoticeManager;
import com.zalmevia.im.io.notice.cls.model.Notice;
import com.zalmevia.im.io.notice.cls.model.NoticeUser;
import com.zalmevia.im.util.ChatTimeFormat;
import com.zalmevia.im.util.FileUtils;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * The intent extra noticeType picks the layout branch: 1 shows receivers split into read and
 * unread. Any other value, including the default 0, shows attachments instead.
 */
public class CompleteNotificationActivity extends BaseActivity {

    String targetId;
    private int noticeType;
    private View detailLayout;
    /**
     * User ids in the same order as the unread grid's items, so grid position i maps to
     * notReadIds.get(i); showReadState only appends, so it must be cleared before a rebuild.
     */
    private List<String> notReadIds = new ArrayList<String>();
    /**
     * Same as notReadIds but for the read grid; filled and cleared together with it.
     */
    private List<String> haveReadIds = new ArrayList<String>();

    /**
     * The notice argument is read only when noticeType is 0; for other types only targetId and
     * noticeType are passed on through the intent.
     */
    public static void start(Context context, String targetId, int noticeType, Notice notice) {
        if (noticeType == 0) { // 非阅读量通知,发送确认信息
            // Bit value 2 is set and the notice saved before the viewed request goes out; the
            // request is sent only while isFlagTwo() is false.
            if (!notice.flags.isFlagTwo()) {
                notice.flags.bits |= 2;
                ClsNoticeManager.getInstance(context).saveNotice(notice);
                RequestParams params = new RequestParams();
                params.put("token", AppEnvironment.getInstance(context).getLogicToken());
                params.put("noticeId", notice.noticeId);
                ApiClient.getInstance(context).postRequest("/notice/ClsNoticeCtrl/viewed.do", params,
                        new NoticeLogCallback());
            }
        }
        // The activity reloads the notice itself from targetId, so only the id and type travel in
        // the extras.
        Intent intent = new Intent(context, CompleteNotificationActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("noticeType", noticeType);
        context.startActivity(intent);
    }

    Context context;
    LayoutInflater inflater;
    AttachmentAdapter attachmentAdapter;
    /**
     * 以下是详情页面控件
     */
    DetailViews views = null;
    /**
     * Avatar display options: cached in memory, drawn through RoundedRender, with the default head
     * drawable as placeholder.
     */
    DisplayImageOptions imageOptions;

    /**
     * Holder for the detail views. onCreate fills the common ones, plus either the read-panel
     * group or the attachment group depending on noticeType. Fields of the other group stay null,
     * so any access to them must follow the same noticeType check.
     */
    static final class DetailViews {
        ScrollView scrollView;
        ImageView avatar;
        TextView nameView;
        TextView dateView;
        TextView contentView;
        GridView imageGrid;
        // 附件
        LinearLayout attachmentTipLayout;
        TextView attachmentNumView;
        LinearLayout attachmentLayout;
        TextView attachmentNumBottomView;
        TextView attachmentValidityView;
        ListView attachmentList;
        // 已读
        LinearLayout readNumPanel;
        TextView readNumView;
        LinearLayout receiverList;
        TextView haveReadCountView;
        TextView notReadCountView;
        GridView haveReadGrid;
        GridView notReadGrid;
        LinearLayout haveReadWidget;
        LinearLayout notReadWidget;
    }

    /**
     * Loaded from ClsNoticeManager by targetId in onCreate and reloaded by refreshNotice; null
     * when no notice is stored under that id, in which case the detail views stay unfilled.
     */
    Notice notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_notice);
        context = this;
        inflater = LayoutInflater.from(context);
        targetId = getIntent().getStringExtra("targetId");
        noticeType = getIntent().getIntExtra("noticeType", 0);
        imageOptions = new DisplayImageOptions.Builder(this).setCacheInMemory(true)
                .setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head).build();
        Topbar topBar = ((Topbar) findViewById(R.id.tb_notice));
        topBar.setOntopBarClickListener(new CompleteTopbarListener(this));
        detailLayout = findViewById(R.id.ll_notice_detail);
        views = new DetailViews();
        views.scrollView = (ScrollView) findViewById(R.id.sv_notice);
        views.avatar = (ImageView) findViewById(R.id.u_image);
        views.nameView = (TextView) findViewById(R.id.u_name);
        views.dateView = (TextView) findViewById(R.id.notice_date);
        views.contentView = (TextView) findViewById(R.id.notice_content);
        views.imageGrid = (GridView) findViewById(R.id.notice_image_grid);
        // Only the views for the active type are looked up; showReadState and the attachment
        // branch below rely on this split.
        if (noticeType == 1) {
            views.readNumPanel = (LinearLayout) findViewById(R.id.read_num_pannel);
            views.readNumView = (TextView) findViewById(R.id.notice_read_num);
            views.receiverList = (LinearLayout) findViewById(R.id.receiver_list);
            views.notReadCountView = (TextView) findViewById(R.id.not_read);
            views.haveReadCountView = (TextView) findViewById(R.id.have_read);
            views.notReadGrid = (GridView) findViewById(R.id.not_read_grid);
            views.haveReadGrid = (GridView) findViewById(R.id.have_read_grid);
            views.notReadWidget = (LinearLayout) findViewById(R.id.not_read_widget);
            views.haveReadWidget = (LinearLayout) findViewById(R.id.have_read_widget);
        } else {
            // The white background is applied only to the attachment layout; the read-panel layout
            // keeps its default.
            detailLayout.setBackgroundColor(getResources().getColor(R.color.bg_white));
            views.attachmentTipLayout = (LinearLayout) findViewById(R.id.ll_attachment_tip);
            views.attachmentNumView = (TextView) findViewById(R.id.tv_attachment_num);
            views.attachmentLayout = (LinearLayout) findViewById(R.id.ll_attachment);
            views.attachmentNumBottomView = (TextView) findViewById(R.id.tv_attachment_num_bottom);
            views.attachmentValidityView = (TextView) findViewById(R.id.tv_attachment_validity_bottom);
            views.attachmentList = (ListView) findViewById(R.id.lv_attachment);
        }
        notice = ClsNoticeManager.getInstance(CompleteNotificationActivity.this).getNotice(targetId);
        if (notice != null) {
            // The sender's display name comes from class membership, while the avatar comes from
            // the user record; the two lookups can each fail independently.
            ClassMember classMember = ContactsRepository.getInstance(this).findClsUsr(notice.clsId, notice.usrId,
                    Boolean.FALSE);
            UserInfo userInfo = ContactsRepository.getInstance(CompleteNotificationActivity.this).getUsr(notice.usrId);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getImg())) {
                ImageLoader.getInstance().displayImage(userInfo.getImg(), views.avatar, imageOptions);
            }
            // Fully qualified because the inner MemberCardClickListener below shadows the simple
            // name; this is the package-level class that takes the activity.
            views.avatar.setOnClickListener(new com.zalmevia.im.activity.notice.recv.MemberCardClickListener(this));
            if (classMember != null) {
                views.nameView.setText(classMember.getName());
            } else {
                // Falls back to a fixed "teacher" label when the sender is not found as a class
                // member.
                views.nameView.setText("老师");
            }
            if (TextUtils.isEmpty(notice.content)) {
                views.contentView.setVisibility(View.GONE);
            } else {
                views.contentView.setVisibility(View.VISIBLE);
                views.contentView.setText(notice.content);
                views.contentView.setOnLongClickListener(new CopyTextLongClickListener(CompleteNotificationActivity.this));
            }

            if (notice.imgList != null) {
                views.imageGrid.setVisibility(View.VISIBLE);
                // Copied into an ArrayList because setupGridView takes that type; type 0 also
                // gives the grid an image click listener over this list.
                ArrayList<String> imageList = new ArrayList<String>();
                imageList.addAll(notice.imgList);
                setupGridView(imageList, null, views.imageGrid, 0);
            }
            views.dateView.setText(ChatTimeFormat.formatTimestamp(context, notice.createTime.getTime()));
            if (noticeType == 1) {
                // Set once here; showReadState later only swaps adapters, which keeps these
                // listeners attached.
                views.haveReadGrid.setOnItemClickListener(new MemberCardClickListener());
                views.notReadGrid.setOnItemClickListener(new MemberCardClickListener());
                showReadState();
                // A "viewed" push marks a receiver read and posts BooleanPair; the grids follow.
                EventBus.getDefault().register(this);
            } else if (notice.attachments != null && notice.attachments.size() > 0) {
                int attachmentNum = notice.attachments.size();
                views.attachmentTipLayout.setVisibility(View.VISIBLE);
                views.attachmentNumView.setText(String.format("%d个附件", attachmentNum));

                Date createTime = notice.createTime;
                // Whole days since creation, truncated by integer division by 86,400,000 ms. A
                // notice 29.9 days old gives 29 and stays valid; one 30.0 days old gives 30 and is
                // expired.
                long timeDistance = (System.currentTimeMillis() - createTime.getTime()) / (24 * 60 * 60 * 1000);
                boolean attachmentDataValid = false;
                views.attachmentLayout.setVisibility(View.VISIBLE);
                views.attachmentNumBottomView.setText(String.format("%d个附件", attachmentNum));
                // A createTime up to a day in the future still truncates to 0 and counts as valid;
                // a more distant one gives a negative value and is shown as expired.
                if (timeDistance < 30 && timeDistance >= 0) {
                    // 附件有效期为发布后30天
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(notice.createTime);
                    // Valid-until date is creation time plus 30 calendar days, independent of the
                    // truncated day count above.
                    calendar.add(Calendar.DAY_OF_MONTH, 30);
                    // Calendar.MONTH is zero-based, hence the +1; fields are printed without zero
                    // padding, so a single-digit month or day prints as one digit.
                    String validDate = String.format("%d-%d-%d", calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    views.attachmentValidityView.setText(String.format("（有效期至%s）", validDate));
                    attachmentDataValid = true;
                } else {
                    views.attachmentValidityView.setText("（已过期）");
                    attachmentDataValid = false;
                }
                // The adapter needs the validity flag because expired rows use grey text, disabled
                // icons and the overdue label.
                attachmentAdapter = new AttachmentAdapter(this, notice.attachments, attachmentDataValid);
                views.attachmentList.setAdapter(attachmentAdapter);
                // Called only when attachments is non-empty, so the adapter has at least one row
                // when the height is computed.
                adjustListViewHeight(views.attachmentList);
                // Expired attachments get no item click listener, so tapping them does nothing.
                if (attachmentDataValid) {
                    views.attachmentList.setOnItemClickListener(new NoticeItemClickListener(this));
                }
                // The top attachment tip acts as a shortcut to the full list further down the
                // scroll view.
                views.attachmentTipLayout.setOnClickListener(new ScrollToBottomListener(this));
            }
        }
    }

    /**
     * Renders each attachment row; the valid flag fixed at construction selects the active or
     * greyed-out style for every row.
     */
    public final class AttachmentAdapter extends BaseAdapter {

        private List<Notice.Attachment> attachments;
        private LayoutInflater inflater;
        private boolean valid;

        public AttachmentAdapter(Context context, List<Notice.Attachment> attachments, boolean valid) {
            this.attachments = attachments;
            this.valid = valid;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public Object getItem(int position) {
            return attachments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; the list is never reordered after construction.
            return position;
        }

        /**
         * Cached child views stored as the row's tag, so recycled rows skip findViewById.
         */
        final class AttachmentViewHolder {
            ImageView iconView;
            TextView nameView;
            TextView sizeView;
            TextView overdueView;
            ImageView effectiveView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AttachmentViewHolder holder = null;
            // Rows are inflated only when no recycled view is offered; otherwise the holder is
            // taken from the tag set here.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_notice_attachment, parent, false);
                holder = new AttachmentViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_doc_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_attachment_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_attachment_size);
                holder.overdueView = (TextView) convertView.findViewById(R.id.tv_attachment_overdue);
                holder.effectiveView = (ImageView) convertView.findViewById(R.id.tv_attachment_effective);
                convertView.setTag(holder);
            } else {
                holder = (AttachmentViewHolder) convertView.getTag();
            }
            Notice.Attachment attachment = attachments.get(position);
            if (valid) {
                // Extension checks are case-sensitive and need at least one character before the
                // dot, so "a.docx" gets the Word icon while ".pdf" or "X.PDF" fall through to the
                // default icon.
                if (StringUtils.isNotEmpty(attachment.originName)) {
                    if (attachment.originName.matches(".+\\.((doc)|(docx))$")) {
                        holder.iconView.setImageResource(R.drawable.im_notice_doc_icon_able);
                    } else if (attachment.originName.matches(".+\\.((xls)|(xlsx))$")) {
                        holder.iconView.setImageResource(R.drawable.im_notice_xls_icon_able);
                    } else if (attachment.originName.matches(".+\\.((ppt)|(pptx))$")) {
                        holder.iconView.setImageResource(R.drawable.im_notice_ppt_icon_able);
                    } else if (attachment.originName.matches(".+\\.pdf$")) {
                        holder.iconView.setImageResource(R.drawable.im_notice_pdf_icon_able);
                    } else if (attachment.originName.matches(".+\\.txt$")) {
                        holder.iconView.setImageResource(R.drawable.im_notice_txt_icon_able);
                    } else {
                        holder.iconView.setImageResource(R.drawable.im_notice_default_icon_able);
                    }
                    holder.nameView.setText(attachment.originName);
                    holder.nameView.setTextColor(Color.parseColor("#333333"));
                }
                // Size is always formatted and shown, even when originName is empty.
                holder.sizeView.setText(FileUtils.formatSize(attachment.originSize));
                holder.sizeView.setTextColor(Color.parseColor("#999999"));
                holder.overdueView.setVisibility(View.GONE);
                holder.effectiveView.setVisibility(View.VISIBLE);
            } else {
                // Same extension mapping as the valid branch, but with the disabled icon set and
                // lighter colours.
                if (StringUtils.isNotEmpty(attachment.originName)) {
                    if (attachment.originName.matches(".+\\.((doc)|(docx))$")) {
                        holder.iconView.setImageResource(R.drawable.im_notice_doc_icon_disable);
                    } else if (attachment.originName.matches(".+\\.((xls)|(xlsx))$")) {
                        holder.iconView.setImageResource(R.drawable.im_notice_xls_icon_disable);
                    } else if (attachment.originName.matches(".+\\.((ppt)|(pptx))$")) {
                        holder.iconView.setImageResource(R.drawable.im_notice_ppt_icon_disable);
                    } else if (attachment.originName.matches(".+\\.pdf$")) {
                        holder.iconView.setImageResource(R.drawable.im_notice_pdf_icon_disable);
                    } else if (attachment.originName.matches(".+\\.txt$")) {
                        holder.iconView.setImageResource(R.drawable.im_notice_txt_icon_disable);
                    } else {
                        holder.iconView.setImageResource(R.drawable.im_notice_default_icon_able);
                    }
                    holder.nameView.setText(attachment.originName);
                    holder.nameView.setTextColor(Color.parseColor("#999999"));
                }
                holder.sizeView.setText(FileUtils.formatSize(attachment.originSize));
                holder.sizeView.setTextColor(Color.parseColor("#cccccc"));
                // Expired rows show the overdue label and hide the effective marker; valid rows do
                // the opposite.
                holder.overdueView.setVisibility(View.VISIBLE);
                holder.effectiveView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Builds three parallel lists per group, avatars, names and ids, in the order listNoticeUsers
     * returns. Grid position therefore identifies both the picture and the user id. Does nothing
     * unless noticeType is 1, because the read-panel views are bound only in that case.
     */
    final void showReadState() {
        if (noticeType == 1) {
            views.readNumPanel.setVisibility(View.VISIBLE);
            // The notice id used for the receiver query is the same targetId the notice itself was
            // loaded by.
            String noticeId = targetId;
            List<NoticeUser> noticeUserList = ClsNoticeManager.getInstance(this).listNoticeUsers(noticeId);
            Iterator<NoticeUser> iterator = noticeUserList.iterator();
            ArrayList<String> haveReadAvatars = new ArrayList<String>();
            ArrayList<String> notReadAvatars = new ArrayList<String>();

            ArrayList<String> haveReadNames = new ArrayList<String>();
            ArrayList<String> notReadNames = new ArrayList<String>();

            int readNum = 0;
            while (iterator.hasNext()) {
                NoticeUser noticeUser = iterator.next();
                // The contacts lookups run once per receiver, so cost grows with the receiver
                // count.
                UserInfo userInfo = ContactsRepository.getInstance(CompleteNotificationActivity.this).getUsr(noticeUser.usrId);
                ClassMember classMember = ContactsRepository.getInstance(CompleteNotificationActivity.this).findClsUsr(notice.clsId, noticeUser.usrId, false);
                if (classMember == null) {
                    // Retried with the other flag value when the first member lookup finds
                    // nothing; if both fail the name shown is empty.
                    classMember = ContactsRepository.getInstance(CompleteNotificationActivity.this).findClsUsr(notice.clsId, noticeUser.usrId, true);
                }
                if (noticeUser.read) {
                    if (userInfo != null) {
                        haveReadAvatars.add(userInfo.getImg());
                    } else {
                        // A null avatar entry keeps the lists aligned when a receiver has no user
                        // record; the grid adapter receives the null as is.
                        haveReadAvatars.add(null);
                    }
                    haveReadNames.add(classMember != null ? classMember.getName() : "");
                    haveReadIds.add(noticeUser.usrId);
                    readNum++;
                } else {
                    // notRead
                    if (userInfo != null) {
                        notReadAvatars.add(userInfo.getImg());
                    } else {
                        notReadAvatars.add(null);
                    }
                    notReadNames.add(classMember != null ? classMember.getName() : "");
                    notReadIds.add(noticeUser.usrId);
                }
            }
            // Shows read count over total, for example 3 read of 5 receivers gives "(3/5)".
            views.readNumView.setText("(" + readNum + "/" + noticeUserList.size() + ")");
            views.receiverList.setVisibility(View.VISIBLE);
            if (notReadAvatars.size() == 0) {
                views.notReadWidget.setVisibility(View.GONE);
            } else {
                views.notReadWidget.setVisibility(View.VISIBLE);
                // Unread count is total minus readNum; with 5 receivers and 3 read this shows
                // "2人".
                views.notReadCountView.setText(String.valueOf(noticeUserList.size() - readNum) + "人");
                setupGridView(notReadAvatars, notReadNames, views.notReadGrid, 1);
            }
            // A group with no members is hidden entirely instead of showing an empty grid.
            if (haveReadAvatars.size() == 0) {
                views.haveReadWidget.setVisibility(View.GONE);
            } else {
                views.haveReadWidget.setVisibility(View.VISIBLE);
                views.haveReadCountView.setText(String.valueOf(readNum) + "人");
                setupGridView(haveReadAvatars, haveReadNames, views.haveReadGrid, 1);
            }
        }
    }

    // 重新加载通知并刷新已读状态
    static void refreshNotice(CompleteNotificationActivity activity) {
        // Reloading the notice keeps clsId current for the member lookups in showReadState.
        activity.notice = ClsNoticeManager.getInstance(activity).getNotice(activity.targetId);
        // showReadState appends to the id lists the grids' clicks index into.
        activity.haveReadIds.clear();
        activity.notReadIds.clear();
        activity.showReadState();
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread convention; the pair's content
     * is ignored and every event triggers a full rebuild.
     */
    public void onEventMainThread(BooleanPair pair) {
        refreshNotice(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens only for type 1 with a stored notice, so the check avoids
        // unregistering a subscriber that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    final void onCopyMenuClosed() {
    }

    /**
     * Type 0 builds the notice image grid and wires an image click listener over the same URL
     * list. Type 1 builds a receiver grid with names, whose clicks go to the
     * MemberCardClickListener set in onCreate.
     */
    private void setupGridView(ArrayList<String> headImgUrls, ArrayList<String> nicks, GridView targetGrid,
                               int type) {
        NoticeGridAdapter noticeGridAdapter = new NoticeGridAdapter(this, headImgUrls, type, nicks);
        targetGrid.setAdapter(noticeGridAdapter);
        if (type == 0) {
            targetGrid.setOnItemClickListener(new ImageItemClickListener(this, headImgUrls));
        }
    }


    /**
     * A ListView inside a ScrollView does not size to its content, so every row is measured
     * unconstrained and the heights are summed. Dividers between rows are added; for example 3
     * rows of 60 px with a 1 px divider give 180 + 2 = 182 px.
     */
    private static void adjustListViewHeight(ListView lv) {
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int count = listAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // Each row is built with a null convertView solely for measuring; these views are
                // not attached to the list.
                View listItem = listAdapter.getView(i, null, lv);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = lv.getLayoutParams();
            layoutParams.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
            lv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Maps a tapped avatar back to its user through the id list that matches the tapped grid, then
     * opens that member's card within the notice's class.
     */
    private final class MemberCardClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String usrId = null;
            // Grids are told apart by view id; a grid with any other id leaves usrId null, and
            // that null is still passed on.
            switch (parent.getId()) {
                case R.id.not_read_grid:
                    // Valid only while the id list was built in the same pass as the adapter now
                    // shown, which refreshNotice ensures by clearing before rebuilding.
                    usrId = notReadIds.get(position);
                    break;
                case R.id.have_read_grid:
                    usrId = haveReadIds.get(position);
                    break;
            }
            ClsCardMemberCardActivity.start(CompleteNotificationActivity.this, usrId, notice.clsId);
        }
    }

}
