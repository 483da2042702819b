/*
 * Makes a click act like the Back key by calling onBackPressed on the activity that hosts the
 * contact list fragment.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SendClsNoticeSelectClsUsrActivity.ContactListFragment fragment;
    BackClickListener(SendClsNoticeSelectClsUsrActivity.ContactListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
