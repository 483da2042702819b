/*
 * Fragment showing a searchable user picker, either as a flat list or as named groups. setUsers or
 * setGroups copies incoming contacts into UserEntry wrappers and sets dataMode, and setKeyword
 * stores the search text. applyFilter builds the matching subset, hands it to the adapter and
 * switches between the list and a no-results label. Filtering runs once the activity is created,
 * again on each keyword change once the view exists, and each time the fragment is shown again.
 * Row clicks go to the listener given to setListener, and touching the list hides the keyboard.
 */
package com.zalmevia.im.activity.notice.send.select;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.activity.notice.send.TeacherContactItem;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.PinYinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserSelectFragment extends Fragment {
    private LinearLayout container;
    private List<UserEntry> allUsers = new ArrayList<UserEntry>();
    private Map<String, List<UserEntry>> allGroups = new HashMap<String, List<UserEntry>>();

    private UserSelectAdapter adapter;
    private List<UserEntry> filteredUsers = new ArrayList<UserEntry>();
    private Map<String, List<UserEntry>> filteredGroups = new HashMap<String, List<UserEntry>>();
    /**
     * 0 means flat users and 1 means groups; set by whichever of setUsers and setGroups ran last,
     * and read by applyFilter.
     */
    private int dataMode = 0;
    private TextView emptyView;
    private String keyword;

    private ListView listView;
    OnUserClickListener listener;

    /**
     * Uses listView, emptyView and adapter from onCreateView, so it can only run after the view
     * has been created.
     */
    private void applyFilter() {
        if (this.dataMode == 0) {
            this.filteredUsers = new ArrayList<UserEntry>();
            for (UserEntry entry : this.allUsers) {
                // build the pinyin of the name, then match it against the keyword
                PinYinUtils.fillPinyin(entry.getName(), entry.getType());
                if (HighlightUtils.matchSearchEntry(this.keyword, entry)) {
                    this.filteredUsers.add(entry);
                }
            }
            // When nothing matches, the list is hidden and the adapter keeps its earlier data out
            // of sight.
            if (this.filteredUsers.size() == 0) {
                this.listView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            this.listView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            // setItems sorts filteredUsers in place by alpha key before showing it.
            this.adapter.setItems(this.filteredUsers);
            this.adapter.notifyDataSetChanged();
            return;
        }
        this.filteredGroups = new HashMap<String, List<UserEntry>>();
        for (String key: this.allGroups.keySet()) {
            List<UserEntry> items = this.allGroups.get(key);
            List<UserEntry> fitems = new ArrayList<UserEntry>();
            for (UserEntry entry : items) {
                PinYinUtils.fillPinyin(entry.getName(), entry.getType());
                if (HighlightUtils.matchSearchEntry(this.keyword, entry)) {
                    fitems.add(entry);
                }
            }
            // Groups with no matching entry are left out, so the adapter never sees them.
            if (fitems.size() > 0) {
                this.filteredGroups.put(key, fitems);
            }
        }
        if (this.filteredGroups.size() == 0) {
            this.listView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.listView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.adapter.setGroupedItems(this.filteredGroups);
        this.adapter.notifyDataSetChanged();
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Before onCreateView the keyword is only stored; onActivityCreated filters with it later.
        if (this.listView != null) {
            this.applyFilter();
        }
    }

    /**
     * Copies each contact as a TeacherContactItem that keeps its selected and disabled flags, so
     * selection in the picker lives in these copies, not in the caller's objects. It does not
     * refilter; the next applyFilter run shows the new users.
     */
    public void setUsers(List<ContactItem> users) {
        this.allUsers = new ArrayList();
        for (ContactItem o : users) {
            TeacherContactItem person = new TeacherContactItem(o.getId(), o.getName(), o.getImgUrl(), o.getType(), o.isDisableSelect());
            person.setSelected(o.isSelected());
            UserEntry e = new UserEntry();
            e.contact = person;
            this.allUsers.add(e);
        }
        this.dataMode = 0;
    }

    /**
     * Copies contacts group by group, keeping the keys as given, including any prefix that the
     * adapter strips for headers.
     */
    public void setGroups(Map<String, List<ContactItem>> groups) {
        this.allGroups = new HashMap();
        for (String key: groups.keySet()) {
            List<ContactItem> items = groups.get(key);
            List<UserEntry> fitems = new ArrayList();
            for (ContactItem o3 : items) {
                ContactItem person = new ContactItem(o3.getId(), o3.getName(), o3.getImgUrl(), o3.getType(), o3.isDisableSelect());
                person.setSelected(o3.getSelected());
                UserEntry e = new UserEntry();
                e.contact = person;
                fitems.add(e);
            }
            this.allGroups.put(key, fitems);
        }
        this.dataMode = 1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first filter run happens here, after onCreateView has built the list and adapter.
        this.applyFilter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The container claims touches that fall through the list, so they do not reach views
        // under the fragment.
        this.container = new ConsumeTouchLayout(this, getActivity());
        LinearLayout.LayoutParams fullLayout = new LinearLayout.LayoutParams(-1, -1);
        this.container.setLayoutParams(fullLayout);
        // Orientation 1 is vertical, and gravity 1 centres the children horizontally.
        this.container.setOrientation(1);
        this.container.setHorizontalGravity(1);
        this.container.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_bg_color));
        this.listView = new ListView(getActivity());
        this.listView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.listView.setDivider(null);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setHorizontalScrollBarEnabled(false);
        this.listView.setSelector(R.color.transparent);
        // A cache color hint of 0 is transparent, so no solid fill appears behind the rows while
        // scrolling.
        this.listView.setCacheColorHint(0);
        this.container.addView(this.listView);
        this.adapter = new UserSelectAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ItemClickForwarder(this));
        this.listView.setOnTouchListener(new HideKeyboardTouchListener(this));
        this.emptyView = new TextView(getActivity());
        LinearLayout.LayoutParams fullWrapLayout = new LinearLayout.LayoutParams(-1, -2);
        fullWrapLayout.setMargins(0, DensityUtils.dpToPx(getActivity(), 22.0f), 0, 0);
        this.emptyView.setLayoutParams(fullWrapLayout);
        this.emptyView.setTextSize(14.0f);
        this.emptyView.setTextColor(-10066330);
        this.emptyView.setText("无搜索结果");
        this.emptyView.setVisibility(View.GONE);
        // Gravity 17 is Gravity.CENTER, which centres the no-results text.
        this.emptyView.setGravity(17);
        this.container.addView(this.emptyView);
        return this.container;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refilter when shown, so data or keyword changes made while hidden appear.
        if (!hidden) {
            applyFilter();
        }
    }

    /**
     * Receives the list position; in grouped mode this is the flat position across all groups,
     * which the adapter's getItem resolves.
     */
    public interface OnUserClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int j);
    }
}
