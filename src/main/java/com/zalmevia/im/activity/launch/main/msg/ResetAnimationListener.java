/*
 * Ends the menu's entry phase. When group chat's entry animation, which starts last, ends, this
 * clears animating so closeTips works again, and it clears the cross's animation.
 */
package com.zalmevia.im.activity.launch.main.msg;

import android.view.animation.Animation;

final class ResetAnimationListener implements Animation.AnimationListener {
	final CrossActivity activity;

	ResetAnimationListener(CrossActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		activity.animating = false;
		activity.crossView.clearAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
