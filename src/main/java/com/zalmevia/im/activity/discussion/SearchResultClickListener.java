/*
 * Handles a tap on a search hit. It toggles that contact's selection within the member limit. It
 * then clears the search box, hides the search fragment and refreshes the contact select fragment
 * with the members of the current class.
 */
package com.zalmevia.im.activity.discussion;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.activity.notice.send.select.UserEntry;
import com.zalmevia.im.activity.notice.send.select.UserSelectFragment;

final class SearchResultClickListener implements UserSelectFragment.OnUserClickListener {

    final SearchTextWatcher textWatcher;

    SearchResultClickListener(final SearchTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position) {
        // Search rows hold UserEntry objects, and the ContactItem inside is the same object the
        // cached group lists use for selection.
        final ContactItem item = ((UserEntry)parent.getAdapter().getItem(position)).contact;
        // At the limit only a new selection is refused; a deselect always goes through.
        if (!item.isSelected() && textWatcher.activity.getSelectedCount() >= textWatcher.activity.maxMembers){
            textWatcher.activity.showToast(textWatcher.activity.maxMembersMessage);
            return;
        }
        textWatcher.activity.toggleMember(item, view);
        // With more than one cached group, the search fragment gets the groups and the keyword
        // again before the box is cleared.
        if (textWatcher.activity.membersByGroup.size() > 1) {
            textWatcher.activity.searchInput.getText().toString().trim();
            textWatcher.activity.searchFragment
                    .setGroups(textWatcher.activity.membersByGroup);
            textWatcher.activity.searchFragment.setKeyword(textWatcher.activity.searchInput
                    .getText().toString().trim());
        }

        textWatcher.activity.searchInput.setText("");

        textWatcher.activity.getSupportFragmentManager().beginTransaction()
                .hide(textWatcher.activity.searchFragment).commit();
        // Skipped when no class has been opened yet, since the select fragment is created only on
        // a class pick.
        if (textWatcher.activity.selectFragment != null) {
            // The list is taken again from membersByGroup by currentGroupKey, so the class view
            // shows the toggled state.
            textWatcher.activity.selectFragment.setContactItems(textWatcher.activity.membersByGroup.get(textWatcher.activity.currentGroupKey));
        }
    }
}
