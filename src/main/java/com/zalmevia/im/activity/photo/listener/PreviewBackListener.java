/*
 * Leaves the full-screen preview by popping the back stack, which restores the grid that
 * ThumbPreviewClickListener replaced in a back-stacked transaction.
 */
package com.zalmevia.im.activity.photo.listener;

import android.view.View;

final class PreviewBackListener implements View.OnClickListener {
    final PreviewFragment fragment;

    PreviewBackListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
