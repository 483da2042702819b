/*
 * Shows the members of one class, leaving out the current user, grouped into index sections and
 * filtered by a search box. onCreate reads the class id, builds one MemberItem per member from
 * ContactsRepository with a section key and role, and hosts MemberListFragment in the container.
 * It then posts a user-info request for all member ids while a loading dialog is shown, and
 * ClsMemListLoadCallback handles the reply. searchMembers copies matching items into filteredItems
 * and hands them to the fragment. The fragment reads the activity's searchEdit and filteredItems,
 * so setActivity must run before the fragment shows.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.search.SearchElement;
import com.zalmevia.im.activity.search.SearchResultItem;
import com.zalmevia.im.activity.search.ContactSearchItem.AddState;
import com.zalmevia.im.activity.search.ContactSearchItem.ContactRole;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.activity.support.IndexFragment.IndexItem;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.PinYinUtils;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.SearchEditText;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * 班级成员
 */
public class ClsMemListActivity extends BaseActivity {

	private Topbar topbar;

	private String selfUsrId;
	private List<String> usrIds;
	List<IndexItem> items;
	MemberListFragment adapter;
	SearchEditText searchEdit;
	View noResultView;
	List<IndexItem> filteredItems;
	String clsId;

	// 按关键字筛选班级成员
	void searchMembers(String keyword) {
		// An empty keyword does nothing here, so the list keeps whatever items it was last given.
		if (keyword.length() != 0) {
			filteredItems.clear();
			for (IndexItem item : items) {
				MemberItem mem = (MemberItem) item;
				if (HighlightUtils.matchSearchEntry(keyword, mem)) {
					filteredItems.add(mem);
				}
			}
			// When nothing matches, the member container is hidden and the no-result view is shown
			// in its place.
			if (filteredItems.size() <= 0) {
				noResultView.setVisibility(View.VISIBLE);
				findViewById(R.id.cls_mems_container).setVisibility(View.GONE);
			} else {
				noResultView.setVisibility(View.GONE);
				adapter.setItems(filteredItems);
				findViewById(R.id.cls_mems_container).setVisibility(View.VISIBLE);
			}
		}
	}

	// 绑定搜索框的输入监听
	void bindSearchWatcher() {
		searchEdit.addTextChangedListener(new ClsMemListSearchWatcher(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cls_mem_list);

		topbar = (Topbar) findViewById(R.id.id_topbar_cls_mem);
		noResultView = findViewById(R.id.layout_no_search_result);
		searchEdit = (SearchEditText) findViewById(R.id.contact_search);
		

		// The class id comes from the "clsId" intent extra, the same key ClsMemRequestActivity
		// uses.
		clsId = getIntent().getStringExtra("clsId");

		// The account id is kept so the loop below can skip the current user's own membership
		// entry.
		selfUsrId = AppEnvironment.getInstance(ClsMemListActivity.this).getAccountId();

		adapter = new MemberListFragment();
		adapter.setActivity(this);

		// The fragment is attached before the items are built, and its onResume pulls
		// activity.filteredItems when that is set.
		getSupportFragmentManager().beginTransaction().add(R.id.cls_mems_container, adapter).commit();

		
		topbar.setOntopBarClickListener(new ClsMemListTopbarListener(this));
		usrIds = new ArrayList<>();
		
		// getInstance is called only for its side effect, because its result is discarded before
		// the static listClsUsr call.
		ContactsRepository.getInstance(this);
		List<ClassMember> members = ContactsRepository.listClsUsr(clsId, false);
		
		items = new ArrayList<>();
		for (ClassMember member : members) {
			if (!selfUsrId.equals(member.getUsrId())) {
				MemberItem mem = new MemberItem();
				UserInfo user = ContactsRepository.getInstance(this).getUsr(member.getUsrId());
				mem.usrId = member.getUsrId();
				mem.name = member.getName();
				// On a new MemberItem, alpha and identity are both still null, so the pinyin
				// initial is used here. setIdentity below replaces it with "师" for creators and
				// managers.
				if(mem.alpha == null){
				if (mem.identity != null && (mem.identity == ContactRole.TEACHER || mem.identity == ContactRole.CREATOR))// 如果角色是老师
					mem.alpha = "师";
				else {
					// Takes the first pinyin letter, upper-cased: a pinyin starting with "z" gives
					// "Z", and anything outside A–Z (or an empty pinyin string) gives "#".
					String pinyin = PinYinUtils.toPinyin(mem.name);
					String alpha = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
					if (alpha.matches("[A-Z]"))
						mem.alpha = alpha.toUpperCase();
					else
						mem.alpha = "#";
				}
				}
				
				// Every non-self member id is collected and later joined with commas for the
				// user-info request.
				usrIds.add(member.getUsrId());
				
				// The avatar comes only from a locally known user. Otherwise image stays null and
				// the fragment shows its default head drawable.
				if (user != null) {
					mem.image = user.getImg();
				}

				// Member types map to roles: CREATOR to CREATOR, MANAGER to TEACHER, and PLAIN to
				// FAMILY. Any other type leaves identity null and keeps the pinyin section letter.
				switch (member.getType()) {
				case CREATOR:
					mem.setIdentity(ContactRole.CREATOR);
					break;
				case MANAGER:
					mem.setIdentity(ContactRole.TEACHER);
					break;
				case PLAIN:
					mem.setIdentity(ContactRole.FAMILY);
					break;
				default:
					break;
				}

				// getType returns the item's sortKey, so this fills that element with the name's
				// pinyin.
				PinYinUtils.fillPinyin(mem.getName(), mem.getType());

				items.add(mem);
			}
		}
		
		// 向服务器请求成员的用户信息
		RequestParams params = new RequestParams();
		// The request carries the logic token and the id list, for example "u1,u2,u3" for three
		// members.
		params.put("token", AppEnvironment.getInstance(this).getLogicToken());
		params.put("usrIdList", StringUtils.joinList(usrIds, ","));

		// The dialog is passed, together with the activity, to ClsMemListLoadCallback when the
		// request is posted.
		LoadingDialog dialog = new LoadingDialog(ClsMemListActivity.this);
		dialog.setMessage("加载中…");
		dialog.show();
		ApiClient.getInstance(ClsMemListActivity.this).postRequest("/fri/FriCtrl/getUsrInfoByIdList.do", params, new ClsMemListLoadCallback(this, dialog));
		
	}

	/**
	 * A single member row. alpha is its section key, which is "师" for creator and teacher roles,
	 * otherwise an upper-case letter or "#", and it matches an entry in sectionTitles.
	 */
	public final class MemberItem implements SearchResultItem, IndexItem {

		String alpha;
		String name;
		String usrId;
		String image;
		AddState addState;
		ContactRole identity;
		private PinYinUtils.PinYinElement sortKey = new PinYinUtils.PinYinElement();
		SearchElement searchIndex = new SearchElement();

		/**
		 * This only promotes alpha to "师". Setting a non-teacher role does not recompute the
		 * letter.
		 */
		public void setIdentity(ContactRole identity) {
			this.identity = identity;
			if (this.identity != null && (this.identity == ContactRole.TEACHER || this.identity == ContactRole.CREATOR))
				this.alpha = "师";
		}

		@Override
		public String getAlpha() {
			return this.alpha;
		}

		@Override
		public String getImage() {
			return this.image;
		}

		@Override
		public String getName() {
			return this.name;
		}

		@Override
		public PinYinUtils.PinYinElement getType() {
			return sortKey;
		}

		@Override
		public SearchElement getSearchElement() {
			return searchIndex;
		}
	}

	/**
	 * An index list fragment that renders MemberItem rows with section headers, avatars and an
	 * add-state action label. It orders creators first and uses the teacher, A–Z, "#" section
	 * order.
	 */
	public static final class MemberListFragment extends IndexFragment {

		private DisplayImageOptions imageOptions;
		ClsMemListActivity activity;

		/**
		 * Section order puts the teacher section first, then A to Z, then "#" for names whose
		 * pinyin does not start with a letter.
		 */
		String[] sectionTitles = new String[] { "师", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

		@Override
		protected int compareItems(Map<String, Integer> counts, IndexItem lhs, IndexItem rhs) {
			MemberItem a1 = (MemberItem) lhs;
			MemberItem a2 = (MemberItem) rhs;

			if (a1.identity == ContactRole.CREATOR && a2.identity != ContactRole.CREATOR)
				return -1;
			else if (a2.identity == ContactRole.CREATOR && a1.identity != ContactRole.CREATOR)
				return 1;
			return super.compareItems(counts, lhs, rhs);
		}

		@Override
		protected View getItemView(List<IndexItem> totalItems, int position, View v) {
			MemberItem item = (MemberItem) totalItems.get(position);

			if (v == null)
				v = LayoutInflater.from(getActivity()).inflate(R.layout.item_cls_mem_contact, null);

			TextView id_tv_cls_mem_alpha = (TextView) ViewCache.findViewCached(v, R.id.id_tv_cls_mem_alpha);

			LinearLayout alphaContainer = (LinearLayout) ViewCache.findViewCached(v, R.id.alpha_container);
			View innerDivider = ViewCache.findViewCached(v, R.id.inner_divider);
			View footerDivider = ViewCache.findViewCached(v, R.id.footer_divider);

			ImageView avatar = (ImageView) ViewCache.findViewCached(v, R.id.img_avatar);
			TextView name = (TextView) ViewCache.findViewCached(v, R.id.id_tv_cls_mem_name);
			TextView number = (TextView) ViewCache.findViewCached(v, R.id.id_tv_cls_mem_phoneNum);

			TextView add = (TextView) ViewCache.findViewCached(v, R.id.id_tv_add_phone);
			TextView invite = (TextView) ViewCache.findViewCached(v, R.id.id_tv_invite_phone);
			TextView added = (TextView) ViewCache.findViewCached(v, R.id.id_tv_added_phone);
			TextView unregisted = (TextView) ViewCache.findViewCached(v, R.id.id_tv_unregisted_phone);

			// Matching text is highlighted only while the search box holds text. Otherwise the
			// plain name is set.
			if (activity.searchEdit.getText() != null && activity.searchEdit.getText().length() > 0)
				HighlightUtils.highlightMatch(name, item.getName(), item.searchIndex);
			else
				name.setText(item.getName());
			number.setText(item.usrId);
			// The teacher section key "师" is displayed as the header "老师".
			if (item.getAlpha().equals("师")) {
				id_tv_cls_mem_alpha.setText("老师");
			} else {
				id_tv_cls_mem_alpha.setText(item.getAlpha());
			}

			// A section header appears only on the first row of each run of equal alpha, so the
			// list must be sorted. For rows A, A, B, the header shows on rows 0 and 2 and the
			// inner divider on row 1.
			if (position != 0 && item.getAlpha().equals(totalItems.get(position - 1).getAlpha())) {
				alphaContainer.setVisibility(View.GONE);
				innerDivider.setVisibility(View.VISIBLE);
			} else {
				alphaContainer.setVisibility(View.VISIBLE);
				innerDivider.setVisibility(View.GONE);
			}
			// 如果是最后一行
			if (position == totalItems.size() - 1)
				footerDivider.setVisibility(View.VISIBLE);
			else
				footerDivider.setVisibility(View.GONE);

			ImageLoader.getInstance().displayImage(item.getImage(), avatar, imageOptions);

			// All four action labels are hidden first because a recycled row may still show the
			// previous item's label.
			add.setVisibility(View.GONE);
			invite.setVisibility(View.GONE);
			added.setVisibility(View.GONE);
			unregisted.setVisibility(View.GONE);

			// TOADD shows the add label with a friend-request click, INVITE shows the SMS invite
			// label, IGNORE shows the already-added label, and UNREGISTED shows the unregistered
			// label.
			switch (item.addState) {
			case TOADD:
				add.setVisibility(View.VISIBLE);
				add.setOnClickListener(new ClsMemFriendRequestClickListener(this, item));
				break;
			case INVITE:
				invite.setVisibility(View.VISIBLE);
				invite.setOnClickListener(new ClsMemSmsClickListener(this, item));
				break;
			case IGNORE:
				added.setVisibility(View.VISIBLE);
				break;
			case UNREGISTED:
				unregisted.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			return v;
		}

		public void setActivity(ClsMemListActivity activity) {
			this.activity = activity;
		}

		@Override
		public String[] getSectionIndexes() {
			return sectionTitles;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Avatars are cached in memory, drawn with a rounded render, and fall back to
			// im_default_head when the URL is null or fails.
			imageOptions = new DisplayImageOptions.Builder(getActivity()).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head).build();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final View ret = super.onCreateView(inflater, container, savedInstanceState);
			// The item click listener is set after super.onCreateView has built the view it
			// attaches to.
			setOnItemClickListener(new ClsMemListItemClickListener(this));

			return ret;
		}

		@Override
		public void onResume() {
			super.onResume();
			// On each resume, the fragment reapplies the activity's filtered list when one exists.
			if (activity.filteredItems != null) {
				this.setItems(activity.filteredItems);
			}
		}
	}
}
