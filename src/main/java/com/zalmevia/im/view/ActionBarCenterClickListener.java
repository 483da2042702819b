/*
 * Click handler that, when the action bar has a listener set, forwards the click to that
 * listener's onRightClick callback; with no listener the click is ignored.
 */
package com.zalmevia.im.view;

import android.view.View;
import android.widget.TextView;

final class ActionBarCenterClickListener
        implements android.view.View.OnClickListener {

    final ActionBar bar;

    ActionBarCenterClickListener(ActionBar actionbar) {
        bar = actionbar;
    }

    @Override
    public final void onClick(View view) {
        if (this.bar.listener != null) {
            TextView titleText = bar.titleText;
            bar.listener.onRightClick();
        }
    }
}
