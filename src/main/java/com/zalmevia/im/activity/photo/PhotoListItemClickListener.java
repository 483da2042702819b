/*
 * Handles a tap on a folder row: position i becomes currentFolderIndex, and showModeFragment then
 * replaces the folder list with a new fragment for the current mode, which reads that index when
 * it starts.
 */
package com.zalmevia.im.activity.photo;

import android.view.View;
import android.widget.AdapterView;

final class PhotoListItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoListFragment fragment;

    PhotoListItemClickListener(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        //点击某一个
        fragment.activity.setCurrentFolderIndex(i);
        //显示对应的文件夹缩略图
        fragment.activity.showModeFragment();
    }
}
