/*
 * Top bar handler for the folder list: the left button does nothing, and the right button finishes
 * the picker through the fragment's activity field, which onStart sets.
 */
package com.zalmevia.im.activity.photo;

import com.zalmevia.im.view.Topbar;

final class PhotoListBackListener implements Topbar.OnTopbarClickListener {
    final PhotoListFragment fragment;

    PhotoListBackListener(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLeftClick() {

    }

    @Override
    public final void onRightClick() {
        fragment.activity.finish();
    }
}
