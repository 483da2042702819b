/*
 * Shows the phone's address book as an indexed, searchable list for adding friends. If
 * ContactsCache holds no contacts, onCreate shows a permission prompt. Otherwise it turns each
 * cached contact into a ContactEntry with an index letter and pinyin data, then posts all the
 * phone numbers in one request. ContactCheckCallback receives that reply together with the loading
 * dialog shown beforehand. The static helpers work on the activity passed to them: showContacts
 * pushes entries into the index view, and watchSearchInput attaches a SearchTextWatcher to the
 * search box.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.search.SearchElement;
import com.zalmevia.im.activity.search.SearchResultItem;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.phonebook.ContactsCache;
import com.zalmevia.im.io.phonebook.PhoneContact;
import com.zalmevia.im.util.PinYinUtils;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.SearchEditText;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhoneContactActivity extends BaseActivity {
	
	public static enum SortMode {
		NAME, PHONE
	}
	/**
	 * setStatus maps TOADD and IGNORE to fixed alpha labels; INVITE leaves alpha unchanged.
	 */
	public static enum InviteState {
		TOADD, IGNORE, INVITE
	}
	/**
	 * One row per phone contact: userId holds the phone number, alpha the index section, and
	 * pinyin with searchKeys the indexing and search data.
	 */
	public final class ContactEntry implements SearchResultItem, IndexFragment.IndexItem {
		
		String name;
		String alpha;
		String userId;
		InviteState status;
		SortMode sortMode;
		private String image;
		
		private PinYinUtils.PinYinElement pinyin = new PinYinUtils.PinYinElement();
		@Override
		public final PinYinUtils.PinYinElement getType() {
			return pinyin;
		}
		SearchElement searchKeys = new SearchElement();
		/**
		 * TOADD or IGNORE replaces alpha, the section label that getAlpha returns to the index
		 * list, with a fixed character; any other status keeps the current alpha.
		 */
		public final void setStatus(InviteState status) {
			this.status = status;
			if (status == InviteState.TOADD) {
				alpha = "未";
			} else if (status == InviteState.IGNORE) {
				alpha = "已";
			}
		}
		@Override
		public final SearchElement getSearchElement() {
			return searchKeys;
		}
		@Override
		public final String getAlpha() {
			return alpha;
		}
		@Override
		public final String getImage() {
			return image;
		}

		@Override
		public final String getName() {
			return name;
		}
		
	}
	
	SearchEditText searchEdit;
	PhoneContactFragment adapter;
	
	List<ContactEntry> allContacts = new ArrayList<ContactEntry>();
	List<ContactEntry> searchResults = new ArrayList<ContactEntry>();
	
	// Shows the given entries in the index list, optionally clearing their sort mode first
	static void showContacts(PhoneContactActivity activity, List<ContactEntry> contacts, boolean clearSortMode) {
		// A null list is ignored, and the view keeps its current items.
		if (contacts != null) {
			List<IndexFragment.IndexItem> items = new ArrayList<IndexFragment.IndexItem>();
			for (ContactEntry entry : contacts) {
				if (clearSortMode) {
					// Entries are changed in place, so clearing sortMode also affects every other
					// list that holds them.
					entry.sortMode = null;
				}
				items.add(entry);
			}
			activity.adapter.setItems(items);
		}
	}
	
	static void watchSearchInput(PhoneContactActivity activity) {
		activity.searchEdit.addTextChangedListener(new SearchTextWatcher(activity));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_contact);
		Topbar topbar = (Topbar) findViewById(R.id.id_topbar_phonecontact);
		topbar.setOntopBarClickListener(new TopbarBackListener(PhoneContactActivity.this));
		// An empty cache is treated as missing contacts permission: the data view is hidden, a
		// prompt is inflated into no_data_view, and no request is sent.
		if (ContactsCache.getInstance(PhoneContactActivity.this).getContacts().size() == 0) {  //无联系人权限
			findViewById(R.id.data_view).setVisibility(View.GONE);
			LayoutInflater mInflater = getLayoutInflater();
			LinearLayout framelayout = (LinearLayout)findViewById(R.id.no_data_view);
			View view=	mInflater.inflate(R.layout.include_prompt_msg,
					framelayout,true);
			((TextView) view.findViewById(R.id.tv_msg)).setText("无法获取手机联系人，请在手机的[设置]-[隐私]-[通讯录]中为示例应用开启权限。");
		} else {
			searchEdit = (SearchEditText)findViewById(R.id.contact_search);
			
			adapter = new PhoneContactFragment();
			
			// Shown before the loop and the request, then handed to ContactCheckCallback with the
			// activity.
			final LoadingDialog loadingDlg = new LoadingDialog(this);
			loadingDlg.setMessage("加载中…");
			loadingDlg.show();
			
			List<String> phoneList = new LinkedList<String>();
			// Cleared before filling, so the list holds only this pass's entries.
			allContacts.clear();
			for (final PhoneContact contact : ContactsCache.getInstance(PhoneContactActivity.this).getContacts()) {
				ContactEntry entry = new ContactEntry();
				entry.userId = contact.phone;
				entry.name = contact.displayName;
				// For a new entry, alpha and status are both null, so the letter here comes from
				// the name.
				if (entry.alpha == null && (entry.status == null || entry.status == InviteState.IGNORE)) {
					String pinyin = PinYinUtils.toPinyin(entry.name);
					// For example, a name whose pinyin starts with z files under Z. An empty
					// pinyin, or a first character outside A to Z, files under #.
					String alpha = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
							
					if (alpha.matches("[A-Z]")) {
						entry.alpha = alpha.toUpperCase();
					} else {
						entry.alpha = "#";
					}
				}
				// Writes into the entry's own PinYinElement, the object that getType returns.
				PinYinUtils.fillPinyin(entry.getName(), entry.getType());
				allContacts.add(entry);
				phoneList.add(contact.phone);
			}
			
			RequestParams params = new RequestParams();
			params.put("token", AppEnvironment.getInstance(PhoneContactActivity.this).getLogicToken());
			// Numbers are joined with commas in the same order as allContacts; for example,
			// numbers a and b become a,b.
			params.put("usrIdList", StringUtils.joinList(phoneList, ","));
			ApiClient.getInstance(PhoneContactActivity.this).postRequest("/fri/FriCtrl/getUsrInfoByIdList.do", params, new ContactCheckCallback(PhoneContactActivity.this, loadingDlg));
		}
		
	}
	
	
	
}
