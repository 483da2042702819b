/*
 * Closes the class card screen when the view is clicked, with no other change of state.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

final class CloseCardClickListener implements View.OnClickListener {
    final ClsCardActivity activity;

    CloseCardClickListener(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
