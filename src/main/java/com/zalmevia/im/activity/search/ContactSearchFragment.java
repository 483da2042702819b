/*
 * Runs the contact search screen. onCreateView inflates the search field, the cancel text and the
 * result list, and sets a ContactAdapter as both the list adapter and the row click handler. It
 * also attaches the touch, cancel and text-change listeners. search builds every candidate from
 * friends, public-service assistants, classes, class members and discussions. It keeps those
 * matching the keyword, loads them into the adapter, and switches between the empty view and the
 * list. search reads the adapter, emptyView and resultList, so it must run only after onCreateView
 * has set them.
 */
package com.zalmevia.im.activity.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.search.ContactSearchItem.ContactRole;
import com.zalmevia.im.activity.search.ContactSearchItem.ItemType;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.PinYinUtils;
import com.zalmevia.im.view.SearchEditText;

import java.util.LinkedList;
import java.util.List;

public final class ContactSearchFragment extends BaseFragment {

	private TextView cancelText;
	private SearchEditText searchEdit;
	View emptyView;

	ListView resultList;
	View resultView;

	ContactAdapter adapter;

	// collects all contacts, keeps those matching the keyword and shows them
	static void search(ContactSearchFragment fragment, String keyword) {
		List<ContactSearchItem> all = new LinkedList<ContactSearchItem>();
		ContactsRepository.getInstance(fragment.getActivity());
		// Friends are added first, followed by public services. Together they form the adapter's
		// first section, since both are counted as friends.
		for (Friend friend : ContactsRepository.listFri(Boolean.valueOf(false))) {
			all.add(new ContactSearchItem(friend.getUsrId(), friend.getName(), ItemType.FRIEND));
		}
		PsManager.getInstance(fragment.getActivity());
		// Only public services of type IM_APP_ASSISTANT are offered as search candidates.
		for (PsInfo psInfo : PsManager.queryPsList(PsInfo.PsType.IM_APP_ASSISTANT)) {
			all.add(new ContactSearchItem(psInfo.id, psInfo.subtitle, ItemType.PS));
		}
		List<ClassInfo> classes = ContactsRepository.getInstance(fragment.getActivity()).listCls(Boolean.valueOf(false));
		for (ClassInfo cls : classes) {
			all.add(new ContactSearchItem(cls.getId(), cls.getName(), ItemType.CLASS));
		}
		// Members are added in a second pass, after every class row, so all class rows stay
		// together ahead of the members. A user in two classes appears once per class, and may
		// also appear as a friend.
		for (ClassInfo cls : classes) {
			ContactsRepository.getInstance(fragment.getActivity());
			for (ClassMember member : ContactsRepository.listClsUsr(cls.getId(), Boolean.valueOf(false))) {
				ContactSearchItem item = new ContactSearchItem(member.getUsrId(), member.getName(), ItemType.CLASS_MEMBER);
				item.clsId = member.getClsId();
				// Creator maps to CREATOR, manager to TEACHER and plain to FAMILY. Any other
				// member type leaves role null.
				switch (member.getType()) {
				case CREATOR:
					item.role = ContactRole.CREATOR;
					break;
				case MANAGER:
					item.role = ContactRole.TEACHER;
					break;
				case PLAIN:
					item.role = ContactRole.FAMILY;
					break;
				default:
					break;
				}
				all.add(item);
			}
		}
		// Discussions come last, which matches the GROUP section at the end of the adapter.
		for (Discussion discussion : ContactsRepository.getInstance(fragment.getActivity()).listDis(Boolean.valueOf(false))) {
			all.add(new ContactSearchItem(discussion.getId(), discussion.getName(), ItemType.GROUP));
		}
		List<ContactSearchItem> matched = new LinkedList<ContactSearchItem>();
		for (ContactSearchItem item : all) {
			// Pinyin is filled for every candidate, including ones that then fail to match. This
			// happens before matching, so matchSearchEntry can use the item's pinyin element.
			PinYinUtils.fillPinyin(item.getName(), item.getType());
			if (HighlightUtils.matchSearchEntry(keyword, item)) {
				matched.add(item);
			}
		}
		int size = matched.size();
		// setItems does not notify the list, so notifyDataSetChanged is called here. With no
		// matches, setItems leaves the adapter empty and the list is still refreshed.
		fragment.adapter.setItems(matched);
		fragment.adapter.notifyDataSetChanged();
		// These branches toggle only emptyView and resultList. The resultView container that
		// onCreateView hides is not changed by search.
		if (size <= 0) {
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.resultList.setVisibility(View.GONE);
		} else {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.resultList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent.
		View root = inflater.inflate(R.layout.fragment_contactsearch, null);
		// get widgets

		cancelText = (TextView) root.findViewById(R.id.search_cancel_txt);
		searchEdit = (SearchEditText) root.findViewById(R.id.contact_search);

		emptyView = root.findViewById(R.id.layout_no_search_result);

		resultView = root.findViewById(R.id.search_result);
		resultView.setVisibility(View.GONE);

		resultList = (ListView) root.findViewById(R.id.contact_search_list);
		adapter = new ContactAdapter(getActivity());
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(adapter);
		// A footer 0.5 dp high, in the border colour, draws a line after the last result row. It
		// is made clickable.
		View dummyView = new View(getActivity());
		dummyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getActivity(),
				(float) 0.5)));
		dummyView.setBackgroundColor(getResources().getColor(R.color.widget_border_color));
		dummyView.setClickable(true);
		resultList.addFooterView(dummyView);

		// set listeners
		resultList.setOnTouchListener(new HideKeyboardOnTouchListener(this));

		cancelText.setOnClickListener(new SearchCloseClickListener(this));

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		return root;
	}

}
