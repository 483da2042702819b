/*
 * Click handler that calls the action bar listener's onLeftClick, but only when a listener is set
 * and the bar does not report its left side as unavailable.
 */
package com.zalmevia.im.view;

import android.view.View;
import android.widget.TextView;

final class ActionBarLeftClickListener
        implements android.view.View.OnClickListener {

    final ActionBar bar;

    ActionBarLeftClickListener(ActionBar actionbar) {
        bar = actionbar;
    }

    @Override
    public final void onClick(View view) {
        if (this.bar.listener != null && !this.bar.isLeftUnavailable()) {
            TextView leftText = bar.leftText;
            bar.listener.onLeftClick();
        }
    }
}
