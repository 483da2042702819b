package com.zalmevia.im.activity.notice.send2;

import android.view.View;

import com.zalmevia.im.R;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final SendClsNoticeSelectClsUsrActivity.SearchBarFragment fragment;
    private static final String PICKER_TAG = "send_cls_notice_contact_picker";
    SearchFocusListener(SendClsNoticeSelectClsUsrActivity.SearchBarFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus adds a ContactListFragment into fl_container, unless one is already shown,
        // and puts it on the back stack, so Back removes it again.
        if (hasFocus) {
            if (((SendClsNoticeSelectClsUsrActivity) fragment.getActivity()).selectController.activity
                .getSupportFragmentManager().findFragmentByTag(PICKER_TAG) != null) {
                return;
            }
            ((SendClsNoticeSelectClsUsrActivity) fragment.getActivity()).selectController.activity
                .getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_container, new SendClsNoticeSelectClsUsrActivity.ContactListFragment(), PICKER_TAG)
                .addToBackStack(null).commit();
        }
    }
}
