/*
 * Forwards a click to the Topbar's clickListener as onLeftClick, but only when a listener is set
 * and leftClickDisabled is false.
 */
package com.zalmevia.im.view;

import android.view.View;

final class TopbarLeftClickListener implements View.OnClickListener {
    final Topbar topbar;

    TopbarLeftClickListener(Topbar topbar) {
        this.topbar = topbar;
    }

    @Override
    public final void onClick(View v) {
        if (topbar.clickListener != null && !topbar.leftClickDisabled) {
            topbar.clickListener.onLeftClick();
        }
    }
}
