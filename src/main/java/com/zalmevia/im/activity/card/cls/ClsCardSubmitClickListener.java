package com.zalmevia.im.activity.card.cls;

import android.view.View;

/**
 * Submit button of the class card editor. The work is done in EditClsCardActivity.submitCard.
 */
final class ClsCardSubmitClickListener implements View.OnClickListener {
    final EditClsCardActivity activity;

    ClsCardSubmitClickListener(EditClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditClsCardActivity.submitCard(activity);
    }
}
