/*
 * Listener for the hide animation on the publish entry screen; at its end it clears the activity's
 * animating flag and the close button's animation, without finishing the activity.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.animation.Animation;

final class PublishTopicEntryHideAnimListener implements Animation.AnimationListener {

    final CmPublishTopicEntryActivity activity;

    PublishTopicEntryHideAnimListener(final CmPublishTopicEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Cleared only when the animation ends, not when it starts or repeats.
        this.activity.animating = false;
        this.activity.closeButton.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
