/*
 * Toggles selection of the image shown in the preview, keyed by its path in the current folder,
 * then refreshes the send button.
 */
package com.zalmevia.im.activity.photo.listener;

import android.view.View;

import com.zalmevia.im.activity.photo.model.PhotoFolder;

import java.util.Set;

final class PreviewCheckListener implements View.OnClickListener {
    final PreviewFragment fragment;

    PreviewCheckListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final Set<String> selectSets = fragment.activity.getSelectedPhotos();
        final PhotoFolder folder = fragment.activity.getPhotoFolders().get(fragment.activity.getCurrentFolderIndex());
        // Selections are stored as paths, so an image counts as selected in every folder that
        // lists it, including the all-images folder.
        if (selectSets.contains(folder.getPaths().get(fragment.currentIndex))) {
            selectSets.remove(folder.getPaths().get(fragment.currentIndex));
            fragment.checkBox.setChecked(false);
        } else {
            // The limit is checked only when adding. With maxSelectSize 3 and three paths
            // selected, tapping a fourth shows the message and clears the box that the tap had
            // just checked.
            if (selectSets.size() >= fragment.activity.getMaxSelectSize()) {
                fragment.showToast("最多只能选择" + fragment.activity.getMaxSelectSize() + "张图片");
                fragment.checkBox.setChecked(false);
            } else {
                selectSets.add(folder.getPaths().get(fragment.currentIndex));
                fragment.checkBox.setChecked(true);
            }
        }
        fragment.updateSendButton();
    }
}
