/*
 * Opens the single image browser on imgUrl as set by LoadClsInfoCallback, which can be the default
 * icon's drawable URI when the class has no image.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

import com.zalmevia.im.activity.image.SingleImageBrowserActivity;

final class ShowCardImageClickListener implements View.OnClickListener {
    final ClsCardActivity activity;

    ShowCardImageClickListener(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SingleImageBrowserActivity.start(this.activity, this.activity.imgUrl);
    }
}
