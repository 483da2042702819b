/*
 * Shows one class's members as an alphabetically indexed contact list. The index starts with a
 * teacher section key and ends with a catch-all key. Contacts and the click listener are stored
 * first and only handed to the base IndexFragment in onViewCreated, so both must be set before the
 * fragment's view is created. Sorting puts CREATOR members first. Each row shows its section
 * header only where the section changes from the row above.
 */
package com.zalmevia.im.activity.freecall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.TeacherContactItem;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.util.ViewCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public final class ContactIndexFragment extends IndexFragment {

	private DisplayImageOptions imageOptions;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Section key for teachers. Rows with this key are labelled with a longer title text instead
	 * of the key itself.
	 */
	private String teacherTitle = "师";
	private String otherLabel = "#";
	private String[] indexLabels = { teacherTitle, "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", otherLabel };
	/**
	 * Replaced by setContacts and passed to setItems when the view is created.
	 */
	private List<IndexFragment.IndexItem> contactItems = new ArrayList<IndexFragment.IndexItem>();

	@Override
	protected final int compareItems(Map<String, Integer> indexItemWeight, IndexFragment.IndexItem item1, IndexFragment.IndexItem item2) {
		// Every item must be a TeacherContactItem, or the casts throw ClassCastException.
		TeacherContactItem teacherItem1 = (TeacherContactItem) item1;
		TeacherContactItem teacherItem2 = (TeacherContactItem) item2;
		// A CREATOR item sorts before any non-creator. Two creators, or two non-creators, fall
		// back to the base weighted ordering.
		if (teacherItem1.getType() == ClassMember.MemberType.CREATOR && teacherItem2.getType() != ClassMember.MemberType.CREATOR) {
			return -1;
		} else if (teacherItem2.getType() == ClassMember.MemberType.CREATOR && teacherItem1.getType() != ClassMember.MemberType.CREATOR) {
			return 1;
		} else {
			return super.compareItems(indexItemWeight, item1, item2);
		}
	}

	@Override
	protected final View getItemView(List<IndexFragment.IndexItem> indexItems, int position, View convertView) {
		// Recycled rows are reused as they are. Every field below is reset on each call, so no
		// stale data survives.
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_contacts_listview, null);
		}
		TextView alphaView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_alpha);
		LinearLayout alphaContainer = (LinearLayout) ViewCache.findViewCached(convertView, R.id.ll_alpha);
		View dividerView = ViewCache.findViewCached(convertView, R.id.inner_divider);

		ImageView imgAvatar = (ImageView) ViewCache.findViewCached(convertView, R.id.img_avatar);
		TextView nameView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_name);

		IndexFragment.IndexItem indexItem = indexItems.get(position);
		if (indexItem.getAlpha().equals(teacherTitle)) {
			alphaView.setText("老师");
		} else {
			alphaView.setText(indexItem.getAlpha());
		}
		ImageLoader.getInstance().displayImage(indexItem.getImage(), imgAvatar, imageOptions);

		nameView.setText(indexItem.getName());

		// For example, with alphas "A","A","B", rows 0 and 2 show the header and row 1 shows only
		// the divider.
		boolean showLabel = position == 0 || !indexItems.get(position - 1).getAlpha().equals(indexItem.getAlpha());
		if (showLabel) {
			alphaContainer.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.GONE);
		} else {
			alphaContainer.setVisibility(View.GONE);
			dividerView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public final void setOnItemClickListener(
			AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public final void setContacts(List<IndexFragment.IndexItem> items) {
		// Null or empty input leaves an empty list. Any other list is kept as the same object, not
		// copied.
		this.contactItems = new ArrayList<IndexFragment.IndexItem>();
		if (items != null && items.size() != 0) {
			this.contactItems = items;
		}
	}

	@Override
	public final String[] getSectionIndexes() {
		return indexLabels;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageOptions = new DisplayImageOptions.Builder(getActivity())
	            .setCacheInMemory(true)
	            .setRender(new RoundedRender(10000))
	            .setImgDefaultId(R.drawable.im_default_head)
	            .build();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.setItems(contactItems);
		// Uses the listener stored by setOnItemClickListener. A listener set after this point
		// never reaches the list.
		super.setOnItemClickListener(itemClickListener);
	}
}
