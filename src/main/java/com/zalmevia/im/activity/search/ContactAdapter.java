/*
 * Backs the contact search result list. It holds a sectioned list of ContactSearchItem objects,
 * renders each row with a name, a highlighted match and an avatar, and opens a chat or member card
 * on tap. setItems counts the items of each type, and getView uses those counts through
 * adjustPosition to show a section header only on the first row of each section. The counts assume
 * the list is ordered with friends and public services first, then classes, class members and
 * groups. That is the order ContactSearchFragment.search builds. Avatar data is fetched from
 * ContactsRepository or PsManager each time a row is bound.
 */
package com.zalmevia.im.activity.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.cls.ClsCardMemberCardActivity;
import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.activity.search.ContactSearchItem.ItemType;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.ViewCache;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.CombineRender;
import org.darkgem.imageloader.render.RoundedRender;

public final class ContactAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Activity activity;
	/**
	 * Starts empty. setItems replaces it with the caller's list rather than copying it.
	 */
	private List<ContactSearchItem> items = new ArrayList<ContactSearchItem>();

	/**
	 * Caches a row's widgets in the view's tag, so recycled rows skip findViewById.
	 */
	static final class ViewHolder {
		TextView alphaView;
		TextView nameView;
		ImageView avatarView;
		LinearLayout alphaLayout;
		View divider;
	}

	DisplayImageOptions personOptions;
	DisplayImageOptions classOptions;
	DisplayImageOptions groupOptions;

	public ContactAdapter(Activity activity) {
		super();
		this.activity = activity;
		// The three option sets differ in default drawable and render. Person and class avatars
		// use RoundedRender, while group avatars use CombineRender and receive an array of URLs.
		personOptions = new DisplayImageOptions.Builder(this.activity).setCacheInMemory(true)
				.setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head).build();
		classOptions = new DisplayImageOptions.Builder(this.activity).setCacheInMemory(true)
				.setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_class_default_icon).build();
		groupOptions=new DisplayImageOptions.Builder(this.activity).setCacheInMemory(true).setRender(new CombineRender(   ))
				.setImgDefaultId(R.drawable.im_default_dicussion).build();
	}

	/**
	 * These section sizes are recomputed in setItems. friendCount includes PS items because they
	 * share the friend section.
	 */
	private int friendCount;
	private int classMemberCount;
	private int classCount;
	private int groupCount;
	
	// position of the item within its own section
	private int adjustPosition(int position,ContactSearchItem.ItemType type){
		// Example: with 2 friends, 1 class and 3 class members, index 2 (CLASS) gives 2-2=0 and
		// index 3 (CLASS_MEMBER) gives 3-2-1=0. Index 6 (GROUP) gives 6-2-1-3=0, so each gets a
		// header. A type without a case, such as PS, returns -1, which is why getView passes
		// FRIEND for PS rows.
		switch (type) {
		case FRIEND:
			return position;
		case CLASS_MEMBER:
			return position - friendCount - classCount;
		case CLASS:
			return position - friendCount;
		case GROUP:
			return position - friendCount -classCount -classMemberCount;
		default:
			return -1;
		}
	}
	public final void clear(){
		// Empties the current list in place and redraws at once.
		items.clear();
		this.notifyDataSetChanged();
	}
	public final void setItems(List<ContactSearchItem> item) {
		// The old list is emptied first. If the input is null or empty, the method returns here
		// without resetting the counts or notifying, and the caller must call
		// notifyDataSetChanged.
		items.clear();
		if (null == item || item.size() <= 0)
			return;
		// From here the adapter shares the caller's list, so later edits to that list show through
		// getCount and getView.
		this.items = item;
		friendCount = 0;
		classMemberCount = 0;
		classCount = 0;
		groupCount = 0;
		for (ContactSearchItem ca : items) {
			switch (ca.type) {
			case FRIEND:
			case PS:
				friendCount++;
				break;
			case CLASS_MEMBER:
				classMemberCount++;
				break;
			case CLASS:
				classCount++;
				break;
			case GROUP:
				groupCount++;
				break;
			default:
				break;
			}
		}
		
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
		// Every row reports id 0. onItemClick works from the position instead.
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view. Otherwise the holder stored
		// in its tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_contacts_listview, null);
			holder = new ViewHolder();
			holder.alphaView = (TextView) convertView.findViewById(R.id.tv_alpha);
			holder.alphaLayout = (LinearLayout) ViewCache.findViewCached(convertView, R.id.ll_alpha);
			holder.divider = ViewCache.findViewCached(convertView, R.id.inner_divider);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.img_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// set data
		ContactSearchItem item = items.get(index);
		String nameText = item.getName();
		switch (item.type) {
		case GROUP:
			// Up to three member avatar URLs are collected. Members with no user record or no
			// image fall back to the default head drawable URI.
			List<String> urls = new LinkedList<String>();
			ContactsRepository.getInstance(activity);
			List<DiscussionMember> members = ContactsRepository.listDisUsr(item.id, Boolean.valueOf(false));
                for(DiscussionMember member : members) {
                    UserInfo info = ContactsRepository.getInstance(activity).getUsr(member.getUsrId());
                    if (info != null && info.getImg() != null) {
                        urls.add(info.getImg());
                    } else {
                        urls.add("drawable://" + R.drawable.im_default_head);
                    }
                    // The loop stops after the third URL. A discussion with 5 members therefore
                    // yields 3 URLs, and one with 2 members yields 2.
                    if (urls.size() >= 3)
                        break;
                }
            ImageLoader.getInstance().displayImage(urls.toArray(new String[0]), holder.avatarView, groupOptions);
            break;
		case CLASS:
			ClassInfo clsInfo = ContactsRepository.getInstance(activity).getCls(item.id, null);
			 // When the class record is missing, no image is requested for this row.
			 if (clsInfo != null) {
	                ImageLoader.getInstance().displayImage(clsInfo.getImg(), holder.avatarView, classOptions);
	            }
		
			break;
		case CLASS_MEMBER:
		case FRIEND:
			// Friends and class members are both looked up by user id. An unknown user gets the
			// default head drawable.
			UserInfo usrInfo = ContactsRepository.getInstance(activity).getUsr(item.id);
			 if (usrInfo != null) {
	                ImageLoader.getInstance().displayImage(usrInfo.getImg(), holder.avatarView, personOptions);
	            } else {
	                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.im_default_head, holder.avatarView, personOptions);
	            }
			break;
		case PS:
			PsManager.getInstance(activity);
			PsInfo psInfo = PsManager.queryPsInfo(item.id, null);
			 // Public-service rows use personOptions. When PsManager returns no record, no image
			 // is requested.
			 if (psInfo != null) {
	                ImageLoader.getInstance().displayImage(psInfo.title, holder.avatarView, personOptions);
	            }
			 break;
		default:
			break;
		}
		holder.nameView.setText(nameText);
		// Marks the part of the name that the search matched, using the row item's highlight
		// element.
		HighlightUtils.highlightMatch(holder.nameView, item.getName(), item.highlight);

		// PS rows share the friend section, so they are positioned with FRIEND offsets. Only the
		// first row of a section shows the header and hides the divider. Every later row hides the
		// header and shows the divider.
		if (item.type == ItemType.FRIEND||item.type==ItemType.PS) {
			if (adjustPosition(index, ItemType.FRIEND) == 0) {
				holder.alphaLayout.setVisibility(View.VISIBLE);
				holder.alphaView.setText("好友");
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.alphaLayout.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
			}
		}

		if (item.type == ItemType.CLASS) {
			if (adjustPosition(index, ItemType.CLASS) == 0) {
				holder.alphaLayout.setVisibility(View.VISIBLE);
				holder.alphaView.setText("班级");
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.alphaLayout.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
			}
		}

		if (item.type == ItemType.CLASS_MEMBER) {
			if (adjustPosition(index, ItemType.CLASS_MEMBER) == 0) {
				holder.alphaLayout.setVisibility(View.VISIBLE);
				holder.alphaView.setText("班级成员");
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.alphaLayout.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		if (item.type == ItemType.GROUP) {
			if (adjustPosition(index, ItemType.GROUP) == 0) {
				holder.alphaLayout.setVisibility(View.VISIBLE);
				holder.alphaView.setText("群聊");
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.alphaLayout.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is used directly as an index into items.
		ContactSearchItem item = items.get(position);
		if (item.type == ItemType.FRIEND) {
			ChatActivity.start(activity, item.id, SessionType.PRI);
		} else if (item.type == ItemType.CLASS) {
			ChatActivity.start(activity, item.id, SessionType.CLS);
		} else if (item.type == ItemType.GROUP) {
			ChatActivity.start(activity, item.id, SessionType.DIS);
		} else if (item.type == ItemType.CLASS_MEMBER) {
            // Class members open a member card rather than a chat. The card needs the class id
            // recorded when the item was built.
            ClsCardMemberCardActivity.start(activity, item.id, item.clsId);
        }else if(item.type ==ItemType.PS){
			// Friends, classes, groups and public services each open a chat with their own session
			// type.
			ChatActivity.start(activity, item.id, SessionType.PS);
		}
	}
}
