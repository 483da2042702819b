package com.zalmevia.im.activity.card.cls;

import android.view.View;

/**
 * Avatar row of the class card editor: opens the photo source chooser.
 */
final class ClsCardSubmitClickListener implements View.OnClickListener {
    final EditClsCardActivity activity;

    ClsCardSubmitClickListener(EditClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditClsCardActivity.showAvatarChooser(activity);
    }
}
