/*
 * Forwards a click to the Topbar's clickListener as onRightClick, and skips it when no listener is
 * set or rightClickDisabled is true.
 */
package com.zalmevia.im.view;

import android.view.View;

final class TopbarRightClickListener implements View.OnClickListener {
    final Topbar topbar;

    TopbarRightClickListener(Topbar topbar) {
        this.topbar = topbar;
    }

    @Override
    public final void onClick(View v) {
        if (topbar.clickListener != null && !topbar.rightClickDisabled) {
            topbar.clickListener.onRightClick();
        }
    }
}
