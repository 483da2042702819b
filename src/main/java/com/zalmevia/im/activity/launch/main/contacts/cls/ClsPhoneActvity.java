/*
 * Shows the phone's address-book contacts from ContactsCache as a searchable list. onCreate wraps
 * each PhoneContact in a ContactSearchItem, putting the number in note, the display name in name
 * and the filled pinyin in pinyin, and shows them all. search rebuilds a subset from searchItems
 * on each keyword. If the cache returns no contacts, onResume replaces the screen with a
 * no-permission layout.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.search.ContactSearchItem;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.phonebook.ContactsCache;
import com.zalmevia.im.io.phonebook.PhoneContact;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.PinYinUtils;
import com.zalmevia.im.view.SearchEditText;
import com.zalmevia.im.view.Topbar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 手机通讯录联系人列表
 */
public class ClsPhoneActvity extends BaseActivity {

	private Topbar topbar;

	private ListView listView;

	private SearchEditText searchEdit;

	View noResultView;

	ClsPhoneContactAdapter adapter;

	List<ContactSearchItem> searchItems = new ArrayList<ContactSearchItem>();

	List<PhoneContact> phoneContacts;

	// 按姓名或号码筛选通讯录联系人
	void search(String keyword) {
		List<ContactSearchItem> results = new LinkedList<ContactSearchItem>();
		for (ContactSearchItem item : searchItems) {
			if (HighlightUtils.matchSearchEntry(keyword, item)) {
				results.add(item);
			}
			// A digits-only keyword also matches any contact whose number contains it, so "138"
			// matches "13800001111". The contains check stops a contact that already matched by
			// name from being added twice.
			if (keyword != null && keyword.matches("^[0-9]+$") && item.note.contains(keyword) && !results.contains(item)) {
				results.add(item);
			}
		}
		adapter.setContacts(results);
		adapter.notifyDataSetChanged();
		// The no-result view is toggled while the list itself still shows the empty adapter.
		if (results.size() <= 0) {
			noResultView.setVisibility(View.VISIBLE);
		} else {
			noResultView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置topbar的监听器
	 */
	private void bindTopbar() {
		topbar.setOntopBarClickListener(new ClsPhoneTopbarListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_phone_contact);

		topbar = (Topbar) findViewById(R.id.id_topbar_phonecontact);
		searchEdit = (SearchEditText) findViewById(R.id.contact_search);
		noResultView = findViewById(R.id.layout_no_search_result);
		listView = (ListView) findViewById(R.id.phone_contact_list);

		// The list has no divider, no scroll bars and a transparent selector.
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setSelector(R.color.transparent);
		listView.setCacheColorHint(0);

		phoneContacts = ContactsCache.getInstance(this).getContacts();

		bindTopbar();

		adapter = new ClsPhoneContactAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		listView.setOnTouchListener(new ClsPhoneTouchListener(this));

		searchItems.clear();
		for (PhoneContact contact : phoneContacts) {
			ContactSearchItem item = new ContactSearchItem();
			item.note = contact.phone;
			item.name = contact.displayName;
			PinYinUtils.fillPinyin(item.getName(), item.pinyin);
			searchItems.add(item);
		}

		adapter.setContacts(searchItems);
		adapter.notifyDataSetChanged();

		searchEdit.addTextChangedListener(new ClsPhoneSearchWatcher(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty contact list is treated as missing permission. The new layout brings its own
		// topbar, so the listener is bound again to that view, and this check repeats on every
		// resume.
		if (phoneContacts.size() == 0) {
			setContentView(R.layout.activity_no_permission);

			topbar = (Topbar) findViewById(R.id.id_topbar_no_permission);

			bindTopbar();
		}
	}
}
