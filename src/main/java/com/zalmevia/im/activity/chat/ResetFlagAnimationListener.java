/*
 * Listens to the slide-in animation started by SwitchViewAnimationListener and clears the chat
 * activity's animating flag when it ends; start and repeat events are ignored.
 */
package com.zalmevia.im.activity.chat;

import android.view.animation.Animation;

final class ResetFlagAnimationListener implements Animation.AnimationListener {
  final SwitchViewAnimationListener owner;

  ResetFlagAnimationListener(SwitchViewAnimationListener owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    owner.activity.animating = false;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
