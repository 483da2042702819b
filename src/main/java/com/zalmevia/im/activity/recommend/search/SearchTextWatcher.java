/*
 * Runs the search on every edit, using only onTextChanged. Empty text hides the result area and
 * clears the adapter; any other text shows it and calls filterContacts with the full current text.
 */
package com.zalmevia.im.activity.recommend.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

    final ContactSearchFragment fragment;

    SearchTextWatcher(final ContactSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String search = s.toString();
        // Clearing here means no rows from an earlier search remain once the field is emptied.
        if (search.isEmpty()) {
            fragment.resultContainer.setVisibility(View.GONE);
            fragment.adapter.clear();
        }
        else {
            fragment.resultContainer.setVisibility(View.VISIBLE);
            fragment.filterContacts(search);
        }
    }
}
