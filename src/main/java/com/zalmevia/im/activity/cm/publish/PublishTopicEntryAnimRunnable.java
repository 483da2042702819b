/*
 * Deferred task that plays one animation on one view of the publish entry screen, either revealing
 * the view or animating it away.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.View;
import android.view.animation.Animation;

final class PublishTopicEntryAnimRunnable implements Runnable {
    final CmPublishTopicEntryActivity activity;
    final Boolean visible;
    final View view;
    final Animation animation;

    PublishTopicEntryAnimRunnable(final CmPublishTopicEntryActivity activity, final Boolean visible, final View view, final Animation anim) {
        this.activity = activity;
        this.visible = visible;
        this.view = view;
        this.animation = anim;
    }

    @Override
    public final void run() {
        // When showing, the view is made visible first so the animation is seen. When hiding,
        // visibility is not changed; fill-after keeps the view at the animation's final frame
        // instead.
        if (this.visible) {
            this.view.setVisibility(View.VISIBLE);
        } else {
            this.animation.setFillAfter(true);
        }

        this.view.startAnimation(this.animation);
    }
}
