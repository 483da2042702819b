/*
 * Renders stored friend requests as list rows and wires up each row's actions. getView takes the
 * user's name and avatar from the repository, fetching the record through AvatarLoadCallback when
 * it is missing. It shows the newest message or a state text, makes one of four status labels
 * visible by request state, and attaches the accept, add, click and long-press listeners. Those
 * listeners reach back into context, imageOptions, friends and the ViewHolder through
 * package-private fields.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.UserApply;
import com.zalmevia.im.io.contacts.model.UserApply.ApplyState;
import com.zalmevia.im.io.contacts.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public final class NewFriendAdapter extends BaseAdapter {

	Context context;
	DisplayImageOptions imageOptions;
	/**
	 * Starts as an empty list; setFriends replaces it with the caller's list, which
	 * DeleteFriendCallback later edits in place.
	 */
	List<UserApply> friends = new ArrayList<UserApply>();

	public NewFriendAdapter(Context c) {
		this.context = c;
		// Avatars are cached in memory, drawn through RoundedRender, and fall back to the default
		// head image when no image is given.
		this.imageOptions = new DisplayImageOptions.Builder(context)
				.setCacheInMemory(true).setRender(new RoundedRender(10000))
				.setImgDefaultId(R.drawable.im_default_head).build();
	}

	public void setFriends(List<UserApply> frids) {
		// The current list is cleared first, so a null or empty argument leaves no rows. A
		// non-empty argument is kept by reference and is not copied.
		friends.clear();
		if (frids != null && frids.size() > 0) {
			friends = frids;
		}
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserApply bean = friends.get(position);

		ViewHolder holder;
		// Rows are inflated once and then recycled, and the ViewHolder tag spares the findViewById
		// lookups on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_new_friend, null);
			convertView.setClickable(true);
			convertView.setFocusable(true);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.id_im_new_friend);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.id_tv_friend_name);
			holder.msgText = (TextView) convertView
					.findViewById(R.id.id_tv_friend_msg);
			holder.addText = (TextView) convertView
					.findViewById(R.id.id_tv_friend_add);
			holder.acceptText = (TextView) convertView
					.findViewById(R.id.id_tv_friend_accept);
			holder.waitText = (TextView) convertView
					.findViewById(R.id.id_tv_friend_wait);
			holder.addedText = (TextView) convertView
					.findViewById(R.id.id_tv_friend_added);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserInfo userInfo = ContactsRepository.getInstance(context).getUsr(
				bean.getUsrId());
		// A stored user fills the row at once. Otherwise the row is blanked first, so a recycled
		// view does not keep the previous user's image and name while the fetch runs.
		if (userInfo != null) {
			ImageLoader.getInstance().displayImage(userInfo.getImg(),
					holder.avatar, imageOptions);
			holder.nameText.setText(userInfo.getName());
		} else {
			ImageLoader.getInstance().displayImage((String) null, holder.avatar, imageOptions);
			holder.nameText.setText("");
			ContactsRepository.getInstance(context).fetchUsr(bean.getUsrId(),
					new AvatarLoadCallback(this, holder));
		}

		List<String> msgList = bean.getMsgList();
		// The newest message is the last in the list. With no messages, ASKING and ASKED get fixed
		// texts, and other states leave msgText as the recycled view had it.
		if (msgList != null && msgList.size() > 0) {
			holder.msgText.setText(msgList.get(msgList.size() - 1));
		} else {
			if (bean.getAskState() == ApplyState.ASKING) {
				holder.msgText.setText("等待对方通过验证");
			}
			if (bean.getAskState() == ApplyState.ASKED) {
				holder.msgText.setText("请求加你为好友");
			}
		}

		// All four labels are hidden before the switch, so a recycled row never keeps a label from
		// its previous state.
		holder.addText.setVisibility(View.GONE);
		holder.addedText.setVisibility(View.GONE);
		holder.acceptText.setVisibility(View.GONE);
		holder.waitText.setVisibility(View.GONE);
		switch (bean.getAskState()) {
			case ASKING:
				holder.waitText.setVisibility(View.VISIBLE);
				break;
			case ASKED:
				holder.acceptText.setVisibility(View.VISIBLE);
				holder.acceptText.setOnClickListener(new AcceptClickListener(this, holder, bean));
				break;
			case PASS:
				holder.addedText.setVisibility(View.VISIBLE);
				break;
			default:
				holder.addText.setVisibility(View.VISIBLE);
				holder.addText.setOnClickListener(new AddFriendClickListener(this, bean));
				break;
		}

		View.OnClickListener cardOnClickListener = new FriendItemClickListener(this, bean);
		convertView.setOnClickListener(cardOnClickListener);
		View.OnLongClickListener longClickListener = new FriendItemLongClickListener(this, holder, bean);
		convertView.setOnLongClickListener(longClickListener);

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	static final class ViewHolder {
		ImageView avatar;
		TextView nameText;
		TextView msgText;
		TextView addText;
		TextView acceptText;
		TextView waitText;
		TextView addedText;
	}
}
