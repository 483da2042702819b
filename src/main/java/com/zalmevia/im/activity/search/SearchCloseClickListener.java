package com.zalmevia.im.activity.search;

import android.view.View;

final class SearchCloseClickListener implements View.OnClickListener {

    /**
     * Creates a new instance.
     * 
     * @param fragment
     *            The {@code ContactSearchFragment} instance.
     */
    SearchCloseClickListener(final ContactSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The {@code ContactSearchFragment} instance.
     */
    final ContactSearchFragment fragment;

    @Override
    public void onClick(final View arg0) {
        ContactSearchActivity activity = (ContactSearchActivity) fragment.getActivity();
        activity.hideKeyboard();
        activity.finish();
    }
}
