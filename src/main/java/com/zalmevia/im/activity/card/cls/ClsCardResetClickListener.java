package com.zalmevia.im.activity.card.cls;

import android.view.View;

/**
 * Reset button of the class card editor. The work is done in EditClsCardActivity.resetCard.
 */
final class ClsCardResetClickListener implements View.OnClickListener {
    final EditClsCardActivity activity;

    ClsCardResetClickListener(EditClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditClsCardActivity.resetCard(activity);
    }
}
