/*
 * Opens PreviewFragment at the first selected image of the current folder. The replacement is
 * added to the back stack so PreviewBackListener can return to the grid.
 */
package com.zalmevia.im.activity.photo.listener;

import android.view.View;

import com.zalmevia.im.R;

final class ThumbPreviewClickListener implements View.OnClickListener {
    final ThumbFragment fragment;

    ThumbPreviewClickListener(ThumbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing when the selection is empty.
        if (fragment.activity.getSelectedPhotos().size() == 0) return;
        final PreviewFragment previewFragment = new PreviewFragment();
        // count ends as the index of the first selected path. For paths a, b, c with only c
        // selected it is 2; if no selected path is in this folder, it equals the folder's size.
        int count = 0;
        for (String path : fragment.activity.getPhotoFolders().get(fragment.activity.getCurrentFolderIndex()).getPaths()) {
            if (fragment.activity.getSelectedPhotos().contains(path)) {
                break;
            }
            count++;
        }
        previewFragment.setCurrentIndex(count);
        fragment.activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, previewFragment).addToBackStack(null).commit();
    }
}
