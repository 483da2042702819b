/*
 * Holds the delayed part of CrossActivity.startTabAnimation. It is posted to a Handler so that
 * each button's animation starts after its own delay.
 */
package com.zalmevia.im.activity.launch.main.msg;

import android.view.View;
import android.view.animation.Animation;

final class AnimationStarter implements Runnable {
	final CrossActivity activity;
	final Boolean in;
	final View target;
	final Animation anim;

	AnimationStarter(CrossActivity activity, Boolean in, View target, Animation anim) {
		this.activity = activity;
		this.in = in;
		this.target = target;
		this.anim = anim;
	}

	@Override
	public final void run() {
		// An entering button was hidden during the delay, so it is shown just as it starts to
		// move. A leaving button is given fill-after so it keeps its end state.
		if(in)target.setVisibility(View.VISIBLE);//显示出来
		else anim.setFillAfter(true);
		target.startAnimation(anim);
	}
}
