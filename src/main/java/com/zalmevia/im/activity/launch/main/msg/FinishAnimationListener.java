/*
 * Finishes the menu when the last exit animation ends. It clears the cross's held animation,
 * finishes the activity, and passes 0, 0 so no window transition plays after the button animation.
 */
package com.zalmevia.im.activity.launch.main.msg;

import android.view.animation.Animation;

final class FinishAnimationListener implements Animation.AnimationListener {
	final CrossActivity activity;

	FinishAnimationListener(CrossActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		activity.crossView.clearAnimation();
		activity.finish();
		activity.overridePendingTransition(0, 0);//去除Activity默认动画
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
