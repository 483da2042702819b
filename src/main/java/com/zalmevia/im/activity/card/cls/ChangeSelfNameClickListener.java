/*
 * Opens the screen for changing one's own name in the class, passing the class id and the name now
 * shown on the settings screen as the "clsName" extra.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.Intent;
import android.view.View;

final class ChangeSelfNameClickListener implements View.OnClickListener {
  final ClsChatSettingActivity activity;

  ChangeSelfNameClickListener(final ClsChatSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View paramView) {
    final Intent intent = new Intent(this.activity.activity,
        ClsCardChangeSelfNameActivity.class);
    intent.putExtra("clsId", this.activity.clsId);
    intent.putExtra("clsName", this.activity.classInNameView.getText().toString());
    this.activity.startActivity(intent);
  }
}
