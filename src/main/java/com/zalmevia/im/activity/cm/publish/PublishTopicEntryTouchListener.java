/*
 * Touch handler for the publish entry screen that hides the menu items on any touch event.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.MotionEvent;
import android.view.View;

final class PublishTopicEntryTouchListener implements View.OnTouchListener {

    final CmPublishTopicEntryActivity activity;

    PublishTopicEntryTouchListener(final CmPublishTopicEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.hideMenuItems();
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
