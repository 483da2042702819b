/*
 * When the selected bar's view gains focus, opens a contact picker fragment in R.id.fl_container
 * of the hosting activity. A tag lookup allows only one picker at a time, and the picker is added
 * to the back stack so back closes it.
 */
package com.zalmevia.im.activity.cm.publish;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.cm.publish.CmPublishTopicSelectAtClsUsrActivity.ContactListFragment;
import com.zalmevia.im.activity.cm.publish.CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment;

final class TopicSelectFocusListener implements android.view.View.OnFocusChangeListener {

    final SelectedBarFragment fragment;
    
    private static final String PICKER_TAG = "topic_select_contact_picker";
    
    TopicSelectFocusListener(SelectedBarFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
    	if (hasFocus) {
    		FragmentManager fragmentManager = ((CmPublishTopicSelectAtClsUsrActivity)fragment.getActivity()).selection.activity.getSupportFragmentManager();
    		
    		// Focus can arrive more than once; the tag check stops a second picker from stacking
    		// on the first.
    		if (fragmentManager.findFragmentByTag(PICKER_TAG) != null) {
    			return;
    		}
    		
    		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    		fragmentTransaction.add(R.id.fl_container, new ContactListFragment(), PICKER_TAG);
    		// The back-stack entry lets back pop the picker instead of leaving the activity.
    		fragmentTransaction.addToBackStack(null);
    		fragmentTransaction.commit();
    	}
    }
}
