/*
 * Opens the single-image browser with the class image URL held by the chat settings screen when
 * the image is tapped.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

import com.zalmevia.im.activity.image.SingleImageBrowserActivity;

final class ClsImageClickListener implements View.OnClickListener {
  final ClsChatSettingActivity activity;

  ClsImageClickListener(final ClsChatSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    SingleImageBrowserActivity.start(activity, activity.imageUrl);
  }
}
