/*
 * Animation listener that ends the publish entry screen once its exit animation completes.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.animation.Animation;

final class PublishTopicEntryExitAnimListener implements Animation.AnimationListener {
    final CmPublishTopicEntryActivity activity;

    PublishTopicEntryExitAnimListener(final CmPublishTopicEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Drops the close button's animation before finishing.
        this.activity.closeButton.clearAnimation();
        this.activity.finish();
        // Called after finish with zero resources, so no system transition plays after the exit
        // animation.
        this.activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
