/*
 * Finishes the class chat settings screen when the attached view is clicked, with no other change.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {
  final ClsChatSettingActivity activity;

  FinishClickListener(final ClsChatSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.finish();
  }
}
