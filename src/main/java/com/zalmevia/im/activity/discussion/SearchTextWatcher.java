/*
 * Drives the contact search as the user types: empty text hides the results, and non-empty text
 * shows them filtered by the trimmed keyword. The search fragment is created on the first
 * non-empty text, added to search_fragment_container and kept on the activity; after that it is
 * only shown, hidden and given a new keyword. Its data comes from membersByGroup: a single cached
 * group goes in as a flat user list, and several go in as groups.
 */
package com.zalmevia.im.activity.discussion;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.select.UserSelectFragment;

final class SearchTextWatcher implements TextWatcher {

    final DoDiscussActivity activity;

    SearchTextWatcher(final DoDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Whitespace-only text counts as non-empty here, although the keyword passed later is
        // trimmed to empty.
        if (TextUtils.isEmpty(activity.searchInput.getText().toString())) {
            if (activity.searchFragment != null) {
                activity.getSupportFragmentManager().beginTransaction()
                        .hide(activity.searchFragment).commit();
            }
        } else {
            if (activity.searchFragment == null) {
                activity.searchFragment = new UserSelectFragment();
                // With exactly one group, its members are found through the map's only key; an
                // empty map takes the other branch and passes no groups.
                if (activity.membersByGroup.size() == 1) {
                    activity.searchFragment.setUsers(activity.membersByGroup.get(activity.membersByGroup.keySet().iterator()
                                    .next().toString()));
                } else {
                    activity.searchInput.getText().toString().trim();
                    activity.searchFragment
                            .setGroups(activity.membersByGroup);
                }
                activity.searchFragment.setKeyword(activity.searchInput
                        .getText().toString().trim());
                // The click listener keeps this watcher and reaches the activity through it.
                activity.searchFragment.setListener(new SearchResultClickListener(this));
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.search_fragment_container, activity.searchFragment)
                        .commit();
            } else {
                // Data is reloaded only while the fragment is hidden, so groups cached in the
                // meantime are picked up; while it is visible only the keyword changes.
                if (!activity.searchFragment.isVisible()) {
                    if (activity.membersByGroup.size() == 1) {
                        activity.searchFragment.setUsers(activity.membersByGroup.get(activity.membersByGroup.keySet()
                                        .iterator()
                                        .next()
                                        .toString()));
                    } else {
                        activity.searchInput.getText().toString().trim();
                        activity.searchFragment
                                .setGroups(activity.membersByGroup);
                    }
                    activity.getSupportFragmentManager()
                            .beginTransaction().show(activity.searchFragment)
                            .commit();
                }
                // The keyword is refreshed on every change, whether the fragment was just shown or
                // already visible.
                activity.searchFragment.setKeyword(activity.searchInput
                        .getText().toString().trim());
            }
        }
    }

    /**
     * Only the final text matters, so the other two callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
    }

}
