/*
 * Routes action bar taps on the publish-topic screen: the left button behaves like the system back
 * key, and the title area acts as the publish control.
 */
package com.zalmevia.im.activity.cm.publish;

import com.zalmevia.im.view.ActionBar;

final class PublishTopicActionBarListener implements ActionBar.ActionBarListener {

    final CmPublishTopicActivity activity;

    PublishTopicActionBarListener(final CmPublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        this.activity.onBackPressed();
    }

    /**
     * The right button is left without an action on this screen.
     */
    @Override
    public final void onRightClick() {
    }

    @Override
    public final void onTitleClick() {
        this.activity.publish();
    }
}
