package com.zalmevia.im.activity.card.cls;

import android.view.View;

/**
 * Name row of the class card editor: opens the class name editor.
 */
final class ClsCardResetClickListener implements View.OnClickListener {
    final EditClsCardActivity activity;

    ClsCardResetClickListener(EditClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditClsCardActivity.openNameEditor(activity);
    }
}
