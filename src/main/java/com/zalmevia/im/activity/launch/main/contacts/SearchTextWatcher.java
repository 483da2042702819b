/*
 * Filters PhoneContactActivity's contacts as the search text changes; only onTextChanged does any
 * work. Empty text restores the full list. Otherwise a contact matched on its name by
 * matchSearchEntry, or on its number by findAndMark, is added once to activity.searchResults. Its
 * sortMode records which field matched, and the no-result view is toggled.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.util.HighlightUtils;

final class SearchTextWatcher implements TextWatcher {

    final PhoneContactActivity activity;

    SearchTextWatcher(PhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTextChanged(CharSequence key, int arg1, int arg2, int arg3) {

        // Input is ignored until contacts are loaded, so the screen stays as it is.
        if (activity.allContacts == null || activity.allContacts.size() == 0)
            return;

        String keyword = key.toString();
        if (keyword.isEmpty()) {
            activity.findViewById(R.id.layout_no_search_result)
                    .setVisibility(View.GONE);
            PhoneContactActivity.showContacts(activity, activity.allContacts, true);
        } else {
            // The shared result list is cleared and refilled on every keystroke.
            activity.searchResults.clear();
            for (PhoneContactActivity.ContactEntry c : activity.allContacts) {
                if (HighlightUtils.matchSearchEntry(keyword, c)) {
                    // A name match wins: the phone branch skips contacts already in the results,
                    // so a contact matching both keeps NAME.
                    c.sortMode = PhoneContactActivity.SortMode.NAME;
                    activity.searchResults.add(c);
                }

                // findAndMark runs for every contact, name matches included, with that contact's
                // searchKeys as its third argument.
                boolean matchPhone = HighlightUtils.findAndMark(c.userId,
                        keyword, c.searchKeys);
                if (matchPhone && !activity.searchResults.contains(c)) {
                    c.sortMode = PhoneContactActivity.SortMode.PHONE;
                    activity.searchResults.add(c);
                }
            }

            // Both branches show searchResults and differ only in the no-result view; zero matches
            // shows an empty list beside that view.
            if (activity.searchResults.size() == 0) {
                activity.findViewById(R.id.layout_no_search_result)
                        .setVisibility(View.VISIBLE);
                PhoneContactActivity.showContacts(activity, activity.searchResults, false);
            } else {
                activity.findViewById(R.id.layout_no_search_result)
                        .setVisibility(View.GONE);
                PhoneContactActivity.showContacts(activity, activity.searchResults, false);
            }
        }

    }

}
