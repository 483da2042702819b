/*
 * Starts the join-class screen with the card's class id and the class name exactly as shown in
 * classNameText.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

final class JoinClsClickListener implements View.OnClickListener {
    final ClsCardActivity activity;

    JoinClsClickListener(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JoinClsActivity.start(this.activity.activity, this.activity.clsId, this.activity.classNameText.getText().toString());
    }
}
