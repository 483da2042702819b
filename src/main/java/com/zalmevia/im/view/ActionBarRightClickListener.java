/*
 * Click handler that calls the action bar listener's onTitleClick, but only when a listener is set
 * and the bar does not report its right side as unavailable.
 */
package com.zalmevia.im.view;

import android.view.View;
import android.widget.TextView;

final class ActionBarRightClickListener
        implements android.view.View.OnClickListener {

    final ActionBar bar;

    ActionBarRightClickListener(ActionBar actionbar) {
        bar = actionbar;
    }

    @Override
    public final void onClick(View view) {
        if (this.bar.listener != null && !this.bar.isRightUnavailable()) {
            TextView rightText = bar.rightText;
            bar.listener.onTitleClick();
        }
    }
}
