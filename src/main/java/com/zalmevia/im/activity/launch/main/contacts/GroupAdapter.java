/*
 * List adapter for a mixed list of ClassInfo and Discussion objects. For each row it reads the
 * name and member count through ContactsRepository. It shows either the class image or a combined
 * image of up to three discussion members' avatars. It also toggles the divider and last-line
 * views by position. ViewHolder, stored as the convertView tag, keeps the row's subviews so
 * recycled rows skip findViewById.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.UserInfo;

import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.CombineRender;
import org.darkgem.imageloader.render.RoundedRender;

public final class GroupAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is used as given; any other element type renders with a null name, count 0
	 * and the class image options.
	 */
	private List<Object> items;
	private ContactsRepository contacts;

	private DisplayImageOptions classImageOptions;
	/**
	 * Used with an array of image URIs, which CombineRender draws together.
	 */
	DisplayImageOptions groupImageOptions;

	public GroupAdapter(Context context, List<Object> items) {
		this.context = context;
		this.items = items;

		this.classImageOptions = new DisplayImageOptions.Builder(context)
				.setCacheInMemory(true)
				.setRender(new RoundedRender(10000))
				.setImgDefaultId(R.drawable.im_class_default_icon1).build();

		this.groupImageOptions = new DisplayImageOptions.Builder(context)
				.setCacheInMemory(true).setRender(new CombineRender())
				.setImgDefaultId(R.drawable.im_default_dicussion).build();

		this.contacts = ContactsRepository.getInstance(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// These defaults remain for elements that are neither ClassInfo nor Discussion.
		String name = null;
		String image = null;
		int count = 0;

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group, null);
			holder.avatar = ((ImageView) convertView.findViewById(R.id.img_avatar));
			holder.nameView = ((TextView) convertView.findViewById(R.id.tv_name));
			holder.countView = ((TextView) convertView.findViewById(R.id.tv_nums));
			holder.dividerView = convertView.findViewById(R.id.inner_divider);
			holder.lastLineView = convertView.findViewById(R.id.last_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object group = getItem(position);
		if (group instanceof ClassInfo) {
			ClassInfo cls = (ClassInfo) group;

			name = cls.getName();
			image = cls.getImg();

			// The member count is the size of the repository list and is queried on every bind.
			List<?> members = contacts.listClsUsr(
					cls.getId(), false);
			count = members.size();
		}

		if (group instanceof Discussion) {
			Discussion dis = (Discussion) group;

			// A discussion has no single image here; its avatar is built from its members below.
			name = dis.getName();

			List<DiscussionMember> dissMembers = contacts.listDisUsr(
					dis.getId(), false);
			count = dissMembers.size();
		}

		if (group instanceof Discussion) {

			List<String> imgs = new LinkedList<String>();
			List<DiscussionMember> users = ContactsRepository.getInstance(context).listDisUsr(
					((Discussion) group).getId(), false);
			for (DiscussionMember usr : users) {
				UserInfo u = ContactsRepository.getInstance(context).getUsr(usr.getUsrId());
				if (u != null && u.getImg() != null) {
					imgs.add(u.getImg());
				} else {
					imgs.add("drawable://" + R.drawable.im_default_head);
				}

				if (imgs.size() >= 3) {
					break;
				}
			}

			ImageLoader.getInstance().displayImage(
					imgs.toArray(new String[0]), holder.avatar, groupImageOptions);

		} else {
			ImageLoader.getInstance().displayImage(image,
					holder.avatar, classImageOptions);
		}

		holder.nameView.setText(name);
		// Shows the count followed by a unit suffix.
		holder.countView.setText(count + "人");
		// The first row hides the inner divider and the last row shows last_line; a one-item list
		// does both.
		if (position == 0) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		if (position == items.size() - 1) {
			holder.lastLineView.setVisibility(View.VISIBLE);
		} else {
			holder.lastLineView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static final class ViewHolder {
		public ImageView avatar;
		public TextView nameView;
		public TextView countView;
		public View dividerView;
		public View lastLineView;
	}
}
