/*
 * Finishes a view swap. When the animation it listens to ends, hideView becomes GONE and showView
 * becomes visible. showView then slides up over 150 ms from one own height below to its place. A
 * ResetFlagAnimationListener clears the activity's animating flag when that slide ends.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SwitchViewAnimationListener implements Animation.AnimationListener {
  final ChatActivity activity;
  final View hideView;
  final View showView;

  SwitchViewAnimationListener(ChatActivity activity, View hideView, View showView) {
    this.activity = activity;
    this.hideView = hideView;
    this.showView = showView;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    hideView.setVisibility(View.GONE);
    showView.setVisibility(View.VISIBLE);
    Animation animPS = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
    );
    animPS.setDuration(150);
    animPS.setAnimationListener(new ResetFlagAnimationListener(this));
    showView.startAnimation(animPS);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
