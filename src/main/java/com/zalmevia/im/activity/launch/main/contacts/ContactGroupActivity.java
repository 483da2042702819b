/*
 * Lists the user's classes and saved discussions in one ListView so a group chat can be opened.
 * loadContacts merges the classes from ContactsRepository with the discussions whose ids
 * SettingManager keeps. It shows a prompt when there are none; otherwise it builds a fresh
 * GroupAdapter and fresh item listeners. The click and long-click listeners read rows through the
 * package-visible adapter field, and GroupDeleteListener calls loadContacts again after changing a
 * discussion setting.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.view.Topbar;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupActivity extends BaseActivity {
	private Topbar topbar;
	private ListView listView;
	private View promptView;
	/**
	 * Replaced on every loadContacts call so that it matches the list currently shown.
	 */
	GroupAdapter adapter;
	/**
	 * Stays true when no discussion id resolves; in that case a note footer is placed under the
	 * classes.
	 */
	private boolean empty = true;

	final void loadContacts() {
		List<Object> objectList = new ArrayList<Object>();
		objectList.addAll(ContactsRepository.getInstance(ContactGroupActivity.this).listCls(false));
		// Reset before the loop so that a reload reflects only the current discussions.
		empty = true;
		for (String disId : SettingManager.getInstance(ContactGroupActivity.this).getDisList()) {
			Discussion discussion = ContactsRepository.getInstance(ContactGroupActivity.this).getDis(disId, false);
			// Ids that have no stored discussion are skipped, so no null rows reach the adapter.
			if (discussion != null) {
				objectList.add(discussion);
				empty = false;
			}
		}
		// Empty only when there are no classes and no resolved discussions. For example, two
		// classes and zero discussions still show the list, with the no-discussion footer.
		if (objectList.size() == 0) {
			promptView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			promptView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter = new GroupAdapter(ContactGroupActivity.this, objectList);
			if (empty) {
				int padding = DensityUtils.dpToPx(ContactGroupActivity.this, 10);
				TextView textView = new TextView(ContactGroupActivity.this);
				textView.setPadding(padding, padding, padding, padding);
				textView.setText(getResources().getString(R.string.empty_no_dis));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				textView.setTextColor(getResources().getColor(R.color.font_color_999));
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundColor(getResources().getColor(R.color.theme_bg_color));
				AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(layoutParam);
				// The footer carries no data and is not selectable, so it is not treated as a
				// tappable row.
				listView.addFooterView(textView, null, false);
			}
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new GroupItemClickListener(ContactGroupActivity.this));
			listView.setOnItemLongClickListener(new GroupItemLongClickListener(ContactGroupActivity.this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		topbar = (Topbar) findViewById(R.id.top_bar);
		listView = (ListView) findViewById(R.id.list_view);
		promptView = findViewById(R.id.prompt_msg);

		((TextView) promptView.findViewById(R.id.tv_msg)).setText(getResources().getString(R.string.empty_no_group));
		
		topbar.setTitle("群聊");
		topbar.setOntopBarClickListener(new GroupTopbarListener(ContactGroupActivity.this));
		loadContacts();
	}
}
