/*
 * Handles a tap on the search cancel text by closing the soft keyboard, then telling the host
 * activity through its listener that the search was dismissed.
 */
package com.zalmevia.im.activity.recommend.search;

import android.view.View;

final class CancelSearchListener implements View.OnClickListener {

    final ContactSearchFragment fragment;

    CancelSearchListener(final ContactSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideKeyboard();
        fragment.listener.onSearchDismissed();
    }
}
