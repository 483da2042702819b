/*
 * Builds a searchable list, once at creation, of the members of every class in which the signed-in
 * account holds a non-plain role, then lets typed text filter it and a tap place an audio call.
 * Each qualifying class becomes one inner list in groupedResults. CallSearchTextWatcher filters
 * those lists and hands them to CallSearchResultAdapter, which flattens and shows them. All fields
 * are assigned in onCreate before any listener is attached, and the listeners read them through
 * their activity reference.
 */
package com.zalmevia.im.activity.freecall.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.activity.notice.send.select.UserEntry;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class CallClsUsrSearchActivity extends BaseActivity {

    ListView resultList;
    View noResultView;
    View resultContainer;
    CallSearchResultAdapter adapter;
    /**
     * Holds one list per qualifying class, in the order the repository returns classes; a member
     * of several such classes appears once per class.
     */
    List<List<UserEntry>> groupedResults = new ArrayList<>();

    private SearchEditText searchEdit;

    private TextView searchCancelText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contactsearch);
        searchCancelText = (TextView) findViewById(R.id.search_cancel_txt);
        searchEdit = (SearchEditText) findViewById(R.id.contact_search);
        noResultView = findViewById(R.id.layout_no_search_result);
        resultContainer = findViewById(R.id.search_result);
        // Results stay hidden until the search text is non-empty.
        resultContainer.setVisibility(View.GONE);
        resultList = (ListView) findViewById(R.id.contact_search_list);
        String usrId = AppEnvironment.getInstance(this).getAccountId();
        for (Pair<ClassInfo, String> clsInfoPair : ContactsRepository.getInstance(this).listClsWithName(usrId)) {
            ClassInfo clsInfo = clsInfoPair.first;
            // 非普通成员才能发自由通话
            ClassMember clsMember = ContactsRepository.getInstance(this).findClsUsr(clsInfo.getId(), usrId, false);
            // A class where the account has no membership record is skipped, the same as one where
            // it is a plain member.
            if (null ==clsMember || clsMember.getType() == ClassMember.MemberType.PLAIN) {
                continue;
            }
            List<ClassMember> clsMembers = ContactsRepository.getInstance(this).listClsUsr(clsInfo.getId(), false);
            List<UserEntry> entries = new ArrayList<>();
            for (ClassMember clsUsr : clsMembers) {
                UserInfo userInfo = ContactsRepository.getInstance(this).getUsr(clsUsr.getUsrId());
                String image = userInfo == null? null:userInfo.getImg();
                ContactItem item = new ContactItem(clsUsr.getUsrId(),
                        clsUsr.getName(), image, clsUsr.getType());
                UserEntry entry = new UserEntry();
                entry.contact = item;
                // remark carries the class id, which the adapter compares between neighbouring
                // rows to find where a class header starts; displayName carries the class name
                // shown in that header.
                entry.remark = clsInfo.getId();
                entry.displayName =clsInfo.getName();
                entries.add(entry);
            }
            groupedResults.add(entries);
        }
        adapter = new CallSearchResultAdapter(this);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new CallSearchItemClickListener(this));
        View footView = new View(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 0.5f));
        footView.setLayoutParams(lp);
        footView.setBackgroundColor(getResources().getColor(R.color.widget_border_color));
        // A clickable footer handles its own taps, so the item click listener, which indexes the
        // adapter's items directly, is not called for this extra row.
        footView.setClickable(true);
        resultList.addFooterView(footView);
        searchCancelText.setOnClickListener(new CallSearchCancelListener(this));
        searchEdit.addTextChangedListener(new CallSearchTextWatcher(this));
    }
}
