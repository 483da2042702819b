/*
 * Handles a tap on a search result in ClsUsrSelectActivity. It selects the contact under the role
 * implied by its member type, clears the search box and hides the results. Then it gives any role
 * selectors that already exist their lists again.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.notice.send.select.UserEntry;
import com.zalmevia.im.activity.notice.send.select.UserSelectFragment;
import com.zalmevia.im.io.contacts.model.ClassMember;

final class SearchResultClickListener implements UserSelectFragment.OnUserClickListener {

    final SearchTextWatcher host;

    SearchResultClickListener(SearchTextWatcher host){
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position) {
        ContactItem contact = ((UserEntry) parent.getAdapter().getItem(position)).contact;
        // Every member type other than PLAIN counts as a teacher, and PLAIN members are selected
        // as family.
        if (!contact.getType().equals(ClassMember.MemberType.PLAIN)) {
			host.host.itemSelect(contact, ClsUsrSelectActivity.Role.TEACHER, view);
        } else {
			host.host.itemSelect(contact, ClsUsrSelectActivity.Role.FAMILY, view);
        }
        host.host.searchInput.setText("");
        // The search fragment is hidden explicitly here, separate from clearing the text.
        host.host.getSupportFragmentManager().beginTransaction().hide(host.host.searchFragment).commit();

        // A selector is null until its list has been opened once, so only the selectors that exist
        // get their items set again.
        if (host.host.familySelector != null) {
            host.host.familySelector.setItems(host.host.families);
        }
        if (host.host.teacherSelector != null) {
            host.host.teacherSelector.setItems(host.host.teachers);
        }
    }

}
