/*
 * Click handler that passes the click to the hosting activity's back handling, so it acts like the
 * system back key for the contact list fragment.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.View;

import com.zalmevia.im.activity.cm.publish.CmPublishTopicSelectAtClsUsrActivity.ContactListFragment;

final class BackClickListener implements android.view.View.OnClickListener {

    final ContactListFragment fragment;
    
    BackClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
    	fragment.getActivity().onBackPressed();
    }
}
