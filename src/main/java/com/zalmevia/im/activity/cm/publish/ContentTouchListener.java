/*
 * Touch listener that tells the contact list fragment its content was touched, then returns false
 * so the touched view still receives and handles the event.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.MotionEvent;
import android.view.View;

import com.zalmevia.im.activity.cm.publish.CmPublishTopicSelectAtClsUsrActivity.ContactListFragment;

final class ContentTouchListener implements android.view.View.OnTouchListener {

    final ContactListFragment fragment;
    
    ContentTouchListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
    	fragment.onContentTouched();
    	return false;
    }
}
