/*
 * Shows a search box over the user's friends, classes and discussions and lets the user pick one
 * to receive a recommended message. onAttach takes the host activity as the listener. onCreateView
 * reads the message and card from the arguments and wires up the list, adapter and listeners.
 * onStart focuses the box and raises the keyboard. Each text change reaches filterContacts through
 * SearchTextWatcher, which rebuilds the candidate list, filters it and hands the matches to the
 * adapter, which then handles row taps.
 */
package com.zalmevia.im.activity.recommend.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.recommend.RecommendCard;
import com.zalmevia.im.activity.recommend.RecommendItem;
import com.zalmevia.im.activity.recommend.RecommendListener;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.PinYinUtils;
import com.zalmevia.im.view.SearchEditText;

import java.util.LinkedList;
import java.util.List;

public final class ContactSearchFragment extends BaseFragment {

    /**
     * Assigned in onCreateView, so filterContacts, which reads it, only works once the view has
     * been created.
     */
    Context context;

    /**
     * Read from the "xmc" argument and handed to the adapter, which passes it to MessageSender
     * when a row is confirmed.
     */
    MessageContent session;
    /**
     * Read from the "recC" argument; its template becomes the confirmation dialog text.
     */
    RecommendCard recInfo;

    /**
     * Assigned in onAttach, which runs before onCreateView, so the adapter built there receives a
     * non-null listener.
     */
    RecommendListener listener;
    private TextView cancelText;

    View emptyView;

    View resultContainer;

    ListView resultList;

    RecommendAdapter adapter;

    private SearchEditText searchEdit;

    /**
     * Rebuilds the whole candidate list from ContactsRepository on every call, in the order
     * friends, classes, discussions. That order must hold, because RecommendAdapter places section
     * headers by subtracting group counts from row positions.
     */
    void filterContacts(final String search) {
        final List<RecommendItem> contacts = new LinkedList<>();
        for (Friend f : ContactsRepository.getInstance(getActivity()).listFri(Boolean.FALSE)) {
            UserInfo user = ContactsRepository.getInstance(context).getUsr(f.getUsrId());
            // A friend with no stored user info gets a drawable URI for the default head resource
            // instead of an image.
            String img = user != null ? user.getImg() : "drawable://" + R.drawable.im_default_head;
            contacts.add(new RecommendItem(SessionType.PRI, f.getUsrId(), 0, f.getName(), img));
        }
        for (ClassInfo c : ContactsRepository.getInstance(getActivity()).listCls(Boolean.FALSE)) {
            contacts.add(new RecommendItem(SessionType.CLS, c.getId(), 0, c.getName(), c.getImg()));
        }
        for (Discussion d : ContactsRepository.getInstance(getActivity()).listDis(Boolean.FALSE)) {
            List<DiscussionMember> members = ContactsRepository.getInstance(context).listDisUsr(d.getId(),
                    Boolean.FALSE);
            // Collects avatars for the combined discussion icon; a member with no user or no image
            // adds the default head URI, so each member scanned adds exactly one entry.
            List<String> imgs = new LinkedList<>();
            for (DiscussionMember m : members) {
                UserInfo user = ContactsRepository.getInstance(context).getUsr(m.getUsrId());
                if (user != null && user.getImg() != null) {
                    imgs.add(user.getImg());
                }
                else {
                    imgs.add("drawable://" + R.drawable.im_default_head);
                }
                // Stops at three images; for example, a five-member discussion keeps only the
                // first three members' avatars.
                if (imgs.size() >= 3) {
                    break;
                }
            }
            contacts.add(new RecommendItem(SessionType.DIS, d.getId(), 0, d.getName(), (String[]) imgs
                    .toArray(new String[0])));
        }
        // Filtering keeps the relative order of the list, so the three groups stay contiguous for
        // the adapter's headers.
        final List<RecommendItem> filtered = new LinkedList<RecommendItem>();
        for (RecommendItem item : contacts) {
            // 填充用于检索的拼音
            PinYinUtils.fillPinyin(item.getName(), item.getType());
            // 检索
            if (HighlightUtils.matchSearchEntry(search, item)) {
                filtered.add(item);
            }
        }
        int count = filtered.size();
        adapter.setItems(filtered);
        adapter.notifyDataSetChanged();
        // With no match, the empty view replaces the list; the outer result container itself is
        // toggled by SearchTextWatcher.
        if (count <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A host that does not implement RecommendListener fails here at attach time, with the
        // activity named in the rethrown exception.
        try {
            listener = (RecommendListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IRecListen");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // getArguments() returns null when no bundle was set, so the fragment must be created with
        // arguments holding both "xmc" and "recC".
        final View view = inflater.inflate(R.layout.fragment_contactsearch, null);
        context = getActivity();
        session = (MessageContent) getArguments().getSerializable("xmc");
        recInfo = (RecommendCard) getArguments().getSerializable("recC");
        cancelText = (TextView) view.findViewById(R.id.search_cancel_txt);
        searchEdit = (SearchEditText) view.findViewById(R.id.contact_search);
        emptyView = view.findViewById(R.id.layout_no_search_result);
        resultContainer = view.findViewById(R.id.search_result);
        // Kept hidden until the user types something.
        resultContainer.setVisibility(View.GONE);
        resultList = (ListView) view.findViewById(R.id.contact_search_list);
        adapter = new RecommendAdapter(getActivity(), session, recInfo, listener);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(adapter);
        // Adds a 0.5dp line in the border color under the last result row.
        final View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(getActivity(), .5f)));
        footerView.setBackgroundColor(getResources().getColor(R.color.widget_border_color));
        footerView.setClickable(true);
        resultList.addFooterView(footerView);
        // Any touch on the results closes the keyboard.
        resultList.setOnTouchListener(new HideKeyboardListener(this));
        cancelText.setOnClickListener(new CancelSearchListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Focus is enabled again on each start, before showKeyboard is asked to raise the keyboard
        // for this field.
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        showKeyboard(searchEdit);
    }
}
