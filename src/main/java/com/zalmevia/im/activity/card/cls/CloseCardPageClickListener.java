/*
 * Closes the class card page when the view is clicked, and does nothing else.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

final class CloseCardPageClickListener implements View.OnClickListener {
    final ClsCardActivity activity;

    CloseCardPageClickListener(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
