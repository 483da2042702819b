/*
 * Ends the picker from the preview and returns the selected paths; with an empty selection,
 * finishWithSelection does nothing.
 */
package com.zalmevia.im.activity.photo.listener;

import android.view.View;

final class PreviewSendListener implements View.OnClickListener {
    final PreviewFragment fragment;

    PreviewSendListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.activity.finishWithSelection();
    }
}
