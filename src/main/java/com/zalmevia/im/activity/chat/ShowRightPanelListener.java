/*
 * Switch-button handler set by MenuLoadedCallback that calls hideView with the ps bar first and
 * the normal bar second, the reverse order of ShowLeftPanelListener.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

final class ShowRightPanelListener implements View.OnClickListener {
    final MenuLoadedCallback parent;

    ShowRightPanelListener(final MenuLoadedCallback callback) {
        this.parent = callback;
    }

    @Override
    public final void onClick(View view) {
        this.parent.activity.hideView(this.parent.activity.psMenuView, this.parent.activity.normalMenuView);
    }
}
