/*
 * Renders the phone contact list on top of IndexFragment. setContacts copies the ContactEntry list
 * into items, and onViewCreated passes it to setItems and installs ContactItemClickListener, so
 * setContacts must be called before the view is created. getItemView shows the name and the userId
 * number. When sortMode records a search match it highlights the matched part, and it shows
 * exactly one of the add, invite or added controls according to the entry's status.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.ViewCache;

import java.util.ArrayList;
import java.util.List;

public final class PhoneContactFragment extends IndexFragment {

    /**
     * Null until setContacts runs; onViewCreated passes whatever is here at that moment.
     */
    private List<IndexFragment.IndexItem> items;

    /**
     * Index bar: one extra label before A–Z, then "#", then another extra label at the end.
     */
    String[] sectionIndexes = new String[]{"未", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#", "已"};

    @Override
    protected View getItemView(List<IndexFragment.IndexItem> items, int position, View convertView) {

        View view;

        // Every item must be a ContactEntry, or the cast throws.
        final PhoneContactActivity.ContactEntry contact = (PhoneContactActivity.ContactEntry) items
                .get(position);

        // No holder is used; ViewCache.findViewCached handles the repeated lookups on a reused
        // view.
        if (convertView == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_phone_contact, null);
        } else {
            view = convertView;
        }

        LinearLayout looknumberLayout = (LinearLayout) ViewCache
                .findViewCached(view, R.id.alpha_container);
        TextView alpha = (TextView) ViewCache.findViewCached(view,
                R.id.id_tv_phonecontact_alpha);
        TextView phoneNmae = (TextView) ViewCache.findViewCached(view,
                R.id.id_tv_phone_name);
        TextView phoneNmaes = (TextView) ViewCache.findViewCached(view,
                R.id.id_tv_phone_numner);
        TextView addPhone = (TextView) ViewCache.findViewCached(view,
                R.id.id_tv_add_phone);
        TextView invitePhone = (TextView) ViewCache.findViewCached(view,
                R.id.id_tv_invite_phone);
        TextView addedPhone = (TextView) ViewCache.findViewCached(view,
                R.id.id_tv_added_phone);

        // SearchTextWatcher sets sortMode. NAME highlights the name using searchKeys, PHONE
        // highlights the number, and otherwise the plain text is shown.
        if (contact.sortMode != null && contact.sortMode == PhoneContactActivity.SortMode.NAME) {
            HighlightUtils.highlightMatch(phoneNmae, contact.getName(), contact.searchKeys);
        } else {
            phoneNmae.setText(contact.getName());
        }

        if (contact.sortMode != null && contact.sortMode == PhoneContactActivity.SortMode.PHONE) {
            HighlightUtils.highlightMatch(phoneNmaes, contact.userId, contact.searchKeys);
        } else {
            phoneNmaes.setText(contact.userId);
        }

        // All three controls are hidden first because a recycled view may show any of them; the
        // switch then reveals one.
        addPhone.setVisibility(View.GONE);
        invitePhone.setVisibility(View.GONE);
        addedPhone.setVisibility(View.GONE);

        boolean firstItem;
        // The header block is shown only when the alpha differs from the previous row's, as in the
        // main contacts list.
        if (position != 0) {
            String prev = items.get(position - 1).getAlpha();
            firstItem = !prev.equals(contact.getAlpha());
        } else {
            firstItem = true;
        }

        if (!firstItem) {
            looknumberLayout.setVisibility(View.GONE);

        } else {
            looknumberLayout.setVisibility(View.VISIBLE);
        }

        switch (contact.status) {
            case TOADD:
                addPhone.setVisibility(View.VISIBLE);
                // TOADD and IGNORE rows put fixed texts in the header instead of the entry's
                // alpha; INVITE rows keep the alpha.
                alpha.setText("未添加");
                // A new listener is built on every bind and given this row's number view.
                addPhone.setOnClickListener(new FriendRequestClickListener(this, phoneNmaes));
                break;
            case INVITE:
                invitePhone.setVisibility(View.VISIBLE);
                alpha.setText(contact.getAlpha());
                invitePhone.setOnClickListener(new InviteSmsClickListener(this, phoneNmaes));
                break;
            case IGNORE:
                addedPhone.setVisibility(View.VISIBLE);
                alpha.setText("已添加");
                break;
            // Any other status leaves all three controls hidden.
            default:
                break;
        }

        return view;
    }

    public void setContacts(List<PhoneContactActivity.ContactEntry> items) {
        // The loop copies into a new list because List<ContactEntry> cannot be used as
        // List<IndexItem>; the entries themselves are shared.
        List<IndexItem> indexItems = new ArrayList<IndexFragment.IndexItem>();
        for (IndexItem c : items) {
            indexItems.add(c);
        }
        this.items = indexItems;
    }

    @Override
    public String[] getSectionIndexes() {
        return sectionIndexes;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setItems(items);
        setOnItemClickListener(new ContactItemClickListener(this));
    }
}
