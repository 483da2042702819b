/*
 * Builds the main contacts screen on top of IndexFragment. refreshList collects CLS entries, then
 * FRI entries with avatars looked up through getUsr, then PS assistant entries, all as
 * ContactItem, and passes them to setItems. It runs on every onResume and on BooleanPair events
 * whose visible flag is set, and returns early until onCreateView has set viewReady.
 * createHeaderViews builds the search, new-friend, group, cls and ps entry rows that onClick
 * routes. onItemClick opens a card chosen by the item type. The EventBus registration made in
 * onCreateView is removed in onDestroyView.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.cls.ClsCardActivity;
import com.zalmevia.im.activity.card.friend.FriendCardActivity;
import com.zalmevia.im.activity.card.ps.PsCardActivity;
import com.zalmevia.im.activity.launch.main.contacts.fri.NewFriendActivity;
import com.zalmevia.im.activity.ps.PsListActivity;
import com.zalmevia.im.activity.search.ContactSearchActivity;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.store.LocalStore.StateStore;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.util.PinYinUtils;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.BadgeView;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * 联系人列表界面片段
 */

public final class ContactListFragment extends IndexFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 联系人
	 */
	public static final class ContactItem implements IndexItem {
		/**
		 * The type decides the section key, the avatar options, the "New" badge check and which
		 * card activity a click opens.
		 */
		public static enum ItemType {
			FRI, CLS, PS
		}

		String name;
		/**
		 * Section key: CLASS_LABEL for CLS items, otherwise one uppercase letter A–Z or
		 * SECTION_OTHER.
		 */
		String alpha;
		String id;
		String image;
		ItemType type;

		/**
		 * Leaves every field null.
		 */
		public ContactItem() {
		}

		public ContactItem(String id, String name, ItemType type, String image) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.image = image;
			// All CLS items share CLASS_LABEL, so they form a single section whatever their names.
			if (type == ItemType.CLS) {
				this.alpha = CLASS_LABEL;
			} else {
				String py;
				// A null or empty name goes straight to SECTION_OTHER without calling toPinyin.
				if (this.name == null || this.name.length() == 0) {
					py = SECTION_OTHER;
				} else {
					// Takes the first character of the pinyin form and uppercases it; a name whose
					// pinyin starts with "w" gives "W".
					py = PinYinUtils.toPinyin(this.name).substring(0, 1)
							.toUpperCase();
				}

				// A first character that is not a letter, such as a digit "7", falls into
				// SECTION_OTHER.
				this.alpha = py.matches("[A-Z]") ? py.toUpperCase() : SECTION_OTHER;
			}
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getAlpha() {
			return alpha;
		}

		@Override
		public String getImage() {
			return image;
		}

	}

	static String CLASS_LABEL = "班";
	static String SECTION_OTHER = "#";
	/**
	 * Index bar order: CLASS_LABEL first, then A–Z, then SECTION_OTHER last.
	 */
	static String[] SECTION_INDEXES = new String[] { CLASS_LABEL, "A", "B", "C",
			"D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", SECTION_OTHER };

	/**
	 * Set at the end of onCreateView. refreshList reads newFriendBadge and the rl_cls_entry view,
	 * so it does nothing before that point.
	 */
	boolean viewReady;
	DisplayImageOptions friendAvatarOptions;
	DisplayImageOptions classAvatarOptions;
	/**
	 * Attached to the new-friend icon in createHeaderViews; refreshList sets its count.
	 */
	BadgeView newFriendBadge = null;

	private void refreshList() {
		if (!viewReady) {
			return;
		}

		// 更新“新的朋友”显示标记
		newFriendBadge.setBadge(ContactsRepository.getInstance(getActivity())
				.countFriAsk());

		// Items are collected in the order CLS, FRI, PS before being handed to the base class.
		List<IndexItem> contacts = new LinkedList<IndexItem>();

		List<ClassInfo> clsList = ContactsRepository
				.getInstance(getActivity()).listCls(false);
		for (ClassInfo cls : clsList) {
			ContactItem contactItem = new ContactItem(cls.getId(),
					cls.getName(), ContactItem.ItemType.CLS, cls.getImg());
			contacts.add(contactItem);
		}

		// 创建班级入口
		if (clsList.size() == 0) {
			// The cls entry row is shown only when there are no CLS items, for example on an
			// account with no classes. It is found through the activity, so the header must
			// already be in the activity's view tree.
			getActivity().findViewById(R.id.rl_cls_entry).setVisibility(
					View.VISIBLE);
		} else {
			getActivity().findViewById(R.id.rl_cls_entry).setVisibility(
					View.GONE);
		}

		List<Friend> friends = ContactsRepository.getInstance(getActivity())
				.listFri(false);
		for (Friend friend : friends) {

			// Stays null when getUsr finds no user record, and the loader then gets a null image
			// for this friend.
			String avatarUrl = null;
			UserInfo usr = ContactsRepository.getInstance(getActivity()).getUsr(
					friend.getUsrId());
			if (usr != null) {
				avatarUrl = usr.getImg();
			}

			ContactItem contactItem = new ContactItem(friend.getUsrId(),
					friend.getName(), ContactItem.ItemType.FRI, avatarUrl);
			contacts.add(contactItem);
		}

		List<PsInfo> ps = PsManager.getInstance(getActivity())
				.queryPsList(PsInfo.PsType.IM_APP_ASSISTANT);
		for (PsInfo p : ps) {
			// PS entries take p.subtitle as the display name and p.title as the value passed to
			// the image loader.
			ContactItem contactItem = new ContactItem(p.id, p.subtitle,
					ContactItem.ItemType.PS, p.title);
			contacts.add(contactItem);
		}

		setItems(contacts);
	}

	/**
	 * Two CLS items are ordered by getCt of the current account's ClassMember record in each
	 * class, larger first; a missing record counts as 0. For example, 500 against 200 returns -1,
	 * so the 500 class comes first. Any pair involving a non-CLS item goes to the base comparison.
	 * Each CLS pair costs two repository lookups.
	 */
	@Override
	protected int compareItems(Map<String, Integer> sectionIndexMap, IndexItem lhs, IndexItem rhs) {
		ContactItem lhsz = (ContactItem) lhs;
		ContactItem rhsz = (ContactItem) rhs;

		if (lhsz.type == ContactItem.ItemType.CLS
				&& rhsz.type == ContactItem.ItemType.CLS) {

			ClassMember lhcm = ContactsRepository.getInstance(getActivity())
					.findClsUsr(lhsz.id,
							AppEnvironment.getInstance(getActivity())
									.getAccountId(), null);
			long lhsCt = 0;
			if (lhcm != null) {
				lhsCt = lhcm.getCt();
			}

			ClassMember rhcm = ContactsRepository.getInstance(getActivity())
					.findClsUsr(rhsz.id,
							AppEnvironment.getInstance(getActivity())
									.getAccountId(), null);
			long rhsCt = 0;
			if (rhcm != null) {
				rhsCt = rhcm.getCt();
			}

			return lhsCt > rhsCt ? -1 : lhsCt == rhsCt ? 0 : 1;
		} else {
			return super.compareItems(sectionIndexMap, lhsz, rhsz);
		}
	}

	/**
	 * Rows are bound from items[position]. For a new view, tv_name is wrapped in a BadgeView and
	 * cached under tv_name's id. Later lookups of that id therefore return the BadgeView, and the
	 * name is set through getTarget.
	 */
	@Override
	protected View getItemView(List<IndexItem> items, int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_contacts_listview, null);

			TextView nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			BadgeView badge = new BadgeView(getActivity());
			badge.setTargetView(nameView);
			ViewCache.cacheView(convertView, R.id.tv_name, badge);
		}

		TextView tvalpha = (TextView) ViewCache.findViewCached(convertView,
				R.id.tv_alpha);
		LinearLayout llalpha = (LinearLayout) ViewCache.findViewCached(
				convertView, R.id.ll_alpha);
		View devider = ViewCache.findViewCached(convertView, R.id.inner_divider);

		ImageView image = (ImageView) ViewCache.findViewCached(convertView,
				R.id.img_avatar);
		BadgeView nameView = (BadgeView) ViewCache.findViewCached(convertView,
				R.id.tv_name);

		ContactItem zIndexItem = (ContactItem) items.get(position);

		// alpha
		if (zIndexItem.type == ContactItem.ItemType.CLS) {
			// CLS rows show a fixed section title rather than CLASS_LABEL.
			tvalpha.setText("我的班级");
		} else {
			tvalpha.setText(zIndexItem.getAlpha());
		}

		// image
		ImageLoader imageloader = ImageLoader.getInstance();
		DisplayImageOptions opts;
		// Class and friend rows use different default images.
		if (zIndexItem.type == ContactItem.ItemType.CLS) {
			opts = classAvatarOptions;
		} else {
			opts = friendAvatarOptions;
		}
		imageloader.displayImage(zIndexItem.getImage(),
				image, opts);

		// name
		((TextView) nameView.getTarget()).setText(zIndexItem.getName());

		// badge
		nameView.setBadge("");

		// new chat class
		if (zIndexItem.type == ContactItem.ItemType.CLS) {

			StateStore pref = StateStore.getInstance(getActivity());

			String chatId = zIndexItem.id;
			// NEW_CLS_MARK holds one boolean per class id; a missing value counts as false.
			// onItemClick clears it.
			Boolean isNew = pref.getState(StateStore.StateKey.NEW_CLS_MARK).getBoolean(
					chatId);

			isNew = (isNew == null) ? false : isNew;
			if (isNew) {
				nameView.setBadge("New");
			}
		}

		// The section header is shown only when this row's alpha differs from the previous row's.
		// In "B","B","C", the second row hides its header and shows the divider instead. This
		// gives one header per section only if the items arrive grouped by alpha.
		boolean first = true;
		// 根据position来找到对应的首字母项，决定是否显示字母条目
		if (position != 0) {
			IndexItem preSortItem = items.get(position - 1);
			String prev = preSortItem.getAlpha();
			if (prev.equals(zIndexItem.getAlpha())) {
				first = false;
			}
		}

		if (!first) {
			llalpha.setVisibility(View.GONE);
			devider.setVisibility(View.VISIBLE);
		} else {
			llalpha.setVisibility(View.VISIBLE);
			devider.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	protected List<View> createHeaderViews(LayoutInflater inflater) {
		// A single header view carries all five entry rows, and each routes its clicks to onClick.
		View headView = inflater.inflate(R.layout.item_contacts_head, null);
		headView.findViewById(R.id.rl_contact_search).setOnClickListener(this);
		headView.findViewById(R.id.rl_new_friend_entry).setOnClickListener(
				this);
		headView.findViewById(R.id.rl_group_entry).setOnClickListener(this);
		headView.findViewById(R.id.rl_cls_entry).setOnClickListener(this);
		headView.findViewById(R.id.rl_ps_entry).setOnClickListener(this);

		// The badge is created from the inflater's context and pinned to the top-right of the
		// new-friend icon.
		newFriendBadge = new BadgeView(inflater.getContext());
		newFriendBadge.setTargetView(headView
				.findViewById(R.id.rl_new_friend_icon));
		newFriendBadge.setBadgeGravity(Gravity.RIGHT
				| Gravity.TOP);
		newFriendBadge.setBadgeMargin(0, -5, -10, 0);

		List<View> headViews = new LinkedList<View>();
		headViews.add(headView);
		return headViews;
	}

	@Override
	protected String[] getSectionIndexes() {
		return SECTION_INDEXES;
	}

	@Override
	protected View createDividerView() {
		View devider = new View(getActivity());
		devider.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, dpToPx(getActivity(),
						0.5F)));
		devider.setBackgroundColor(this.getResources().getColor(
				R.color.widget_border_color));
		devider.setClickable(true);

		return devider;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		// 联系人搜索
			case R.id.rl_contact_search:
				// Each entry row opens its own screen. The cls entry also passes addType "addCls"
				// to ContactAddActivity.
				startActivity(new Intent(getActivity(),
						ContactSearchActivity.class));
				break;

			case R.id.rl_new_friend_entry:
				startActivity(new Intent(getActivity(), NewFriendActivity.class));
				break;

			case R.id.rl_group_entry:
				startActivity(new Intent(getActivity(),
						ContactGroupActivity.class));
				break;

			case R.id.rl_ps_entry:
				startActivity(new Intent(getActivity(), PsListActivity.class));
				break;

			case R.id.rl_cls_entry: {
				Intent intent = new Intent(getActivity(),
						ContactAddActivity.class);
				intent.putExtra("addType", "addCls");
				startActivity(intent);
			}
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = super.onCreateView(inflater, container,
				savedInstanceState);
		// Options are built here, before any row is bound, because getItemView reads them. Each
		// option set gives its own default image.
		friendAvatarOptions = new DisplayImageOptions.Builder(getActivity()).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head).build();
		classAvatarOptions = new DisplayImageOptions.Builder(getActivity()).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_class_default_icon1).build();
		setOnItemClickListener(this);
		// Uses the EventBus register(subscriber, priority) overload with priority 2.
		// onEventMainThread is then called on the main thread.
		EventBus.getDefault().register(this, 2);

		viewReady = true;
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(BooleanPair pair) {
		if (pair.visible) {
			refreshList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returns when the adapter has no item at the clicked position.
		ContactItem item = (ContactItem) parent.getAdapter().getItem(position);
		if (null == item)
			return;

		if (item.type == ContactItem.ItemType.FRI) {
			FriendCardActivity.start(getActivity(), item.id,
					FriendCardActivity.FromSource.UNKNOWN);
		} else if (item.type == ContactItem.ItemType.CLS) {
			ClsCardActivity.start(getActivity(), item.id);
			StateStore pref = StateStore.getInstance(getActivity());
			// Clearing the mark removes the "New" badge the next time the list is rebuilt.
			pref.setNewClsMark(item.id, false);
		} else if (item.type == ContactItem.ItemType.PS) {
			PsCardActivity.start(getActivity(), item.id, false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Rebuilt on each resume so changes made on other screens, such as accepted friend
		// requests, show up.
		refreshList();
	}
}
