/*
 * Opens the class member list, passing the card's class id as the "clsId" extra, and leaves the
 * card screen open underneath.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.Intent;
import android.view.View;

final class OpenMemberListClickListener implements View.OnClickListener {
    final ClsCardActivity activity;

    OpenMemberListClickListener(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.activity, ClsCardMemberActivity.class);
        intent.putExtra("clsId", this.activity.clsId);
        this.activity.startActivity(intent);
    }
}
