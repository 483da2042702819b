package com.zalmevia.im.activity.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Reacts to changes on the text field.
 */
final class SearchTextWatcher implements TextWatcher {

    /**
     * Creates a new instance.
     * 
     * @param fragment
     *            The {@code ContactSearchFragment} instance.
     */
    SearchTextWatcher(final ContactSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The {@code ContactSearchFragment} instance.
     */
    final ContactSearchFragment fragment;

    @Override
    public void afterTextChanged(final Editable arg0) { }

    @Override
    public void beforeTextChanged(final CharSequence arg0, final int arg1, final int arg2, final int arg3) { }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        final String string = charSequence.toString();

        if (string.isEmpty()) {
            // Hide the result list
            fragment.resultView.setVisibility(View.GONE);
            fragment.adapter.clear();
        } else {
            // Show the result list
            fragment.resultView.setVisibility(View.VISIBLE);

            // Start the search
            ContactSearchFragment.search(fragment, string);
        }
    }
}
