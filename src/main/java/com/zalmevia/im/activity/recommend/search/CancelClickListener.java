/*
 * Negative button handler for the send confirmation dialog opened from a search result; it only
 * dismisses the dialog, so nothing is sent.
 */
package com.zalmevia.im.activity.recommend.search;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final RecommendAdapter adapter;

    CancelClickListener(final RecommendAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
