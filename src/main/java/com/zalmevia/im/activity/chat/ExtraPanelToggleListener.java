/*
 * Toggles the extra panel under the input through three states: when hidden, it opens on the add
 * layout and hides the keyboard; when showing emoji, it swaps to the add layout; otherwise it
 * closes.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

final class ExtraPanelToggleListener implements View.OnClickListener {
    final ChatActivity activity;

    ExtraPanelToggleListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.moreLayout.getVisibility() == View.GONE) {
            this.activity.moreLayout.setVisibility(View.VISIBLE);
            this.activity.addLayout.setVisibility(View.VISIBLE);
            this.activity.emoLayout.setVisibility(View.GONE);
            this.activity.hideKeyboard();
        } else if (this.activity.emoLayout.getVisibility() == View.VISIBLE) {
            this.activity.emoLayout.setVisibility(View.GONE);
            this.activity.addLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.moreLayout.setVisibility(View.GONE);
        }
    }
}
