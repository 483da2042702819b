/*
 * Adapter for the class join-request list. Each ClassApply row shows the applicant's avatar and
 * name from ContactsRepository, the latest request message, and either an accept button or an
 * accepted label depending on ask state. When the user is not known locally, the row is blanked
 * and fetchUsr later fills it through AvatarCallback. imageOptions and clsId are package fields
 * shared with the row listeners and the callback.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public final class NewFriendAdapter extends BaseAdapter {
	List<ClassApply> items = new ArrayList<>();
	Context context;
	DisplayImageOptions imageOptions;
	String clsId;

	public NewFriendAdapter(Context context) {
		this.context = context;
		imageOptions = new DisplayImageOptions.Builder(context).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head).build();
	}

	public final void setClsId(String clsId) {
		this.clsId = clsId;

	}

	/**
	 * Null or empty input leaves the adapter empty. Otherwise the given list itself is kept, not
	 * copied.
	 */
	public void setItems(List<ClassApply> items) {
		this.items.clear();
		if (items != null && items.size() > 0) {
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ClassApply newFriend = items.get(position);
		ViewHolder holder = null;
		// The ViewHolder is stored as the row's tag, so recycled rows skip the findViewById
		// lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new_friend, null);
			holder = new ViewHolder();

			holder.avatar = (ImageView) convertView.findViewById(R.id.id_im_new_friend);

			holder.nameView = (TextView) convertView.findViewById(R.id.id_tv_friend_name);

			holder.msgView = (TextView) convertView.findViewById(R.id.id_tv_friend_msg);

			holder.acceptView = (TextView) convertView.findViewById(R.id.id_tv_cls_mem_accept);

			holder.acceptedView = (TextView) convertView.findViewById(R.id.id_tv_cls_mem_accepted);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Both state labels are hidden first because a recycled row may still show the previous
		// request's state.
		holder.acceptView.setVisibility(View.GONE);
		holder.acceptedView.setVisibility(View.GONE);

		final UserInfo user = ContactsRepository.getInstance(context).getUsr(newFriend.getUsrId());
		if (user != null) {
			ImageLoader.getInstance().displayImage(user.getImg(), holder.avatar, imageOptions);
			holder.nameView.setText(user.getName());
		} else {
			// A null URL swaps any recycled avatar for the default image, and the name stays blank
			// until AvatarCallback sets it.
			ImageLoader.getInstance().displayImage((String) null, holder.avatar, imageOptions);
			holder.nameView.setText("");
			ContactsRepository.getInstance(context).fetchUsr(newFriend.getUsrId(), new AvatarCallback(this, holder));
		}
		List<String> reasons = newFriend.getMsgList();
		// Only the newest message is shown, so ["hi", "please add me"] displays "please add me".
		// With no messages, a fixed "apply to join" text is shown.
		if (reasons != null && reasons.size() > 0) {
			holder.msgView.setText(reasons.get(reasons.size() - 1));
		} else
			holder.msgView.setText("申请加入班级");

		// ASKED shows the accept button wired to AddMemberClickListener, PASS shows the accepted
		// label, and any other state shows neither.
		switch (newFriend.getAskState()) {
		case ASKED:
			holder.acceptView.setVisibility(View.VISIBLE);
			holder.acceptView.setOnClickListener(new AddMemberClickListener(this, newFriend, holder, user));
			break;
		case PASS:
			holder.acceptedView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// The click and long-click listeners are rebound on every call, so a recycled row acts on
		// its current request.
		convertView.setOnClickListener(new MemberCardClickListener(this, newFriend));

		convertView.setOnLongClickListener(new MemberLongClickListener(this, holder, newFriend));

		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	static final class ViewHolder {
		ImageView avatar;

		TextView nameView;

		/**
		 * 申请请求
		 */
		TextView msgView;

		TextView acceptView;

		TextView acceptedView;
	}
}
