/*
 * Runs the contact filter on every text change and switches between the list container and the
 * no-result layout according to the filter's answer. Only onTextChanged does any work; the other
 * two callbacks are empty.
 */
package com.zalmevia.im.activity.card.list;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;

import com.zalmevia.im.R;

final class SearchTextWatcher implements TextWatcher {
    final CardListActivity activity;
    final CardListActivity.ContactFragment fragment;

    SearchTextWatcher(CardListActivity activity, CardListActivity.ContactFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        String keyword = arg0.toString();
        // A null return means a non-empty keyword matched nothing. An empty keyword never returns
        // null, so clearing the box always brings the list back.
        if (fragment.filter(keyword) == null) {
            activity.findViewById(R.id.fl_container).setVisibility(FrameLayout.GONE);
            activity.findViewById(R.id.layout_no_search_result).setVisibility(FrameLayout.VISIBLE);
        } else {
            activity.findViewById(R.id.fl_container).setVisibility(FrameLayout.VISIBLE);
            activity.findViewById(R.id.layout_no_search_result).setVisibility(FrameLayout.GONE);
        }
    }
}
