/*
 * Switch-button handler set by MenuLoadedCallback that calls hideView with the normal bar first
 * and the ps bar second, the reverse of ShowRightPanelListener.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

final class ShowLeftPanelListener implements View.OnClickListener {
    final MenuLoadedCallback parent;

    ShowLeftPanelListener(final MenuLoadedCallback callback) {
        this.parent = callback;
    }

    @Override
    public final void onClick(View view) {
        this.parent.activity.hideView(this.parent.activity.normalMenuView, this.parent.activity.psMenuView);
    }
}
