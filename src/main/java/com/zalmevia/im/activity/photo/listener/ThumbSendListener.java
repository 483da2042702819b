/*
 * Ends the picker from the grid and returns the selected paths; with an empty selection the grid
 * stays open.
 */
package com.zalmevia.im.activity.photo.listener;

import android.view.View;

final class ThumbSendListener implements View.OnClickListener {
    final ThumbFragment fragment;

    ThumbSendListener(ThumbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.activity.finishWithSelection();
    }
}
