/*
 * Binds class notices to list rows for both tabs of the notice screen. The mode chosen at
 * construction decides what a row shows. Mode 0 shows an unread badge, an attachment badge and a
 * read-state background; any other mode shows a read counter computed from the notice's
 * recipients. Each row takes the sender's name from the class member record and the avatar from
 * the user record, and nests a NoticeImageAdapter for up to four images.
 */
package com.zalmevia.im.activity.notice.recv;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.notice.cls.ClsNoticeManager;
import com.zalmevia.im.io.notice.cls.model.Notice;
import com.zalmevia.im.io.notice.cls.model.NoticeUser;
import com.zalmevia.im.util.ChatTimeFormat;

import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public final class NoticeListAdapter extends BaseAdapter {
    Context context;
    private int mode;
    private List<Notice> notices = new ArrayList<Notice>();
    LayoutInflater inflater;
    private ContactsRepository contacts;
    private ClsNoticeManager noticeManager;
    /**
     * Avatar options shared by every row: memory caching, a rounded render and a default head
     * image.
     */
    DisplayImageOptions displayOptions;

    public NoticeListAdapter(Context context, int mode) {
      this.context = context;
      this.mode = mode;
      
      this.inflater = LayoutInflater.from(context);
      this.contacts = ContactsRepository.getInstance(context);
      this.noticeManager = ClsNoticeManager.getInstance(context);
      this.displayOptions = new DisplayImageOptions.Builder(context)
      .setCacheInMemory(true)
      .setRender(new RoundedRender(10000))
      .setImgDefaultId(R.drawable.im_default_head)
      .build();
    }
    
    public final Notice getNotice(int position) {
      // Returns null only when the list itself is null; otherwise the position goes straight to
      // the list.
      return this.notices == null ? null : (Notice)this.notices.get(position);
    }
    
    public final void setNotices(List<Notice> notices) {
      this.notices = notices;
      // Observers are told the old data is invalid, since the whole list object may have been
      // replaced.
      notifyDataSetInvalidated();
    }
    
    @Override
    public final int getCount() {
      return this.notices == null ? 0 : this.notices.size();
    }
    
    @Override
    public final Object getItem(int position) {
      return getNotice(position);
    }
    
    @Override
    public final long getItemId(int position) {
      // Every row reports id 0.
      return 0;
    }
    
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
    	NoticeViewHolder holder;
    	Notice notice = this.notices.get(position);
    	if (view == null) {
    		holder = new NoticeViewHolder();
    		view = this.inflater.inflate(R.layout.item_notice, parent, false);
    		holder.itemLayout = ((LinearLayout)view.findViewById(R.id.item_notice));
    		holder.avatar = ((ImageView)view.findViewById(R.id.u_image));
    		holder.name = ((TextView)view.findViewById(R.id.u_name));
    		holder.date = ((TextView)view.findViewById(R.id.notice_date));
    		holder.content = ((TextView)view.findViewById(R.id.notice_content));
    		holder.imageGrid = ((GridView)view.findViewById(R.id.notice_image_grid));
    		// Only the widgets of the current mode are looked up and the other mode's holder
    		// fields stay null, so one adapter must never change mode.
    		if (this.mode == 0) {
    			holder.unreadBadge = ((TextView)view.findViewById(R.id.not_read));
    			holder.attachmentBadge = ((TextView)view.findViewById(R.id.tv_attachment));
    		} else {
    			holder.readPanel = ((LinearLayout)view.findViewById(R.id.read_num_pannel));
    			holder.readNum = ((TextView)view.findViewById(R.id.notice_read_num));
    		}
    		view.setTag(holder);
	    }else {
				holder = (NoticeViewHolder)view.getTag();
	    }
    	
    	ClassMember member = this.contacts.findClsUsr(notice.clsId, notice.usrId, false);
    	UserInfo cu = this.contacts.getUsr(notice.usrId);
    	// imgUrl stays null when the user record is missing or has an empty image.
    	String imgUrl = null;
    	if (cu != null && !TextUtils.isEmpty(cu.getImg())){
    		imgUrl = cu.getImg();
    	}
    	
    	ImageLoader.getInstance().displayImage(imgUrl, holder.avatar, displayOptions);
    	if (member != null) {
    		holder.name.setText(member.getName());
    	}else {
			// Falls back to a fixed label when the sender is not found among the class members.
			holder.name.setText("老师");
		}
    	
    	if (!TextUtils.isEmpty(notice.content)) {
    		holder.content.setText(notice.content);
    		holder.content.setVisibility(View.VISIBLE);
    	}else {
    		holder.content.setVisibility(View.GONE);
    	}
    	
    	// Only a null list hides the grid; an empty list keeps it visible with zero cells. A new
    	// image adapter is built on every bind, and the grid is disabled and made unfocusable so
    	// it does not take focus or clicks from the row.
    	if (notice.imgList != null){
    		holder.imageGrid.setVisibility(View.VISIBLE);
    		List<String> images = notice.imgList;
    		holder.imageGrid.setAdapter(new NoticeImageAdapter(this, images));
    		holder.imageGrid.setFocusable(false);
    		holder.imageGrid.setEnabled(false);
    		holder.imageGrid.setClickable(false);
    		holder.imageGrid.setPressed(false);
    	}else {
			holder.imageGrid.setVisibility(View.GONE);
		}
    	// createTime must be set, because the date text is built from its millisecond value.
    	holder.date.setText(ChatTimeFormat.formatTimestamp(this.context, notice.createTime.getTime()));
    
    	if (this.mode == 0) {
    		// The badge shows while flag two is unset. INVISIBLE, rather than GONE, keeps its
    		// space so the row layout does not shift.
    		if (!notice.flags.isFlagTwo()) {
    			holder.unreadBadge.setVisibility(View.VISIBLE);
    		} else {
    			holder.unreadBadge.setVisibility(View.INVISIBLE);
    		}
    		
    		if (notice.attachments == null || notice.attachments.size() <= 0) {
    			holder.attachmentBadge.setVisibility(View.GONE);
	        }else {
	        	holder.attachmentBadge.setVisibility(View.VISIBLE);
	        }
    		
    		// The background follows flag one, separately from the badge, which follows flag two.
    		if (notice.flags.isFlagOne()) {
    			holder.itemLayout.setBackgroundResource(R.drawable.notice_list_item_selecter);
    		}else {
    			holder.itemLayout.setBackgroundResource(R.drawable.notice_not_read_selecter);
    		}
    	} else {
    		holder.readPanel.setVisibility(View.VISIBLE);
    		// Recipients are queried on every bind, and the label shows read over total: 3 read
    		// out of 5 gives 3/5 after the fixed prefix.
    		List<NoticeUser> noticeUsers = this.noticeManager.listNoticeUsers(notice.noticeId);
    		int read = 0;
	        for (NoticeUser user : noticeUsers) {
	        	read = user.read ? read + 1 : read;
	        }
	        holder.readNum.setText("已读" + read + "/" + noticeUsers.size());
	    
	        holder.itemLayout.setBackgroundResource(R.drawable.notice_list_item_selecter);
    	}
		return view;
    }
    
    static final class NoticeViewHolder {
      ImageView avatar;
      TextView attachmentBadge;
      TextView content;
      TextView date;
      GridView imageGrid;
      TextView name;
      TextView readNum;
      LinearLayout readPanel;
      TextView unreadBadge;
      LinearLayout itemLayout;
    }
}
