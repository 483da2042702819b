/*
 * Opens CmMainActivity for the card's class id; the card stays open underneath.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

import com.zalmevia.im.activity.cm.main.CmMainActivity;

final class OpenCmMainClickListener implements View.OnClickListener {
    final ClsCardActivity activity;

    OpenCmMainClickListener(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CmMainActivity.start(this.activity.activity, this.activity.clsId);
    }
}
