/*
 * Handles the select-mode topbar: the left button closes with the deletions as result, and the
 * right button removes the current image.
 */
package com.zalmevia.im.activity.notice.image;

import com.zalmevia.im.view.Topbar;

final class TopbarClickListener implements Topbar.OnTopbarClickListener {

	final NoticeImageBrowserActivity activity;

	TopbarClickListener(NoticeImageBrowserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		activity.finishWithDeletions();
	}

	@Override
	public final void onRightClick() {
		if (activity.imageUrls.size() > 0) {
			activity.deletedPositions.add(activity.currentIndex);
			activity.imageUrls.remove(activity.currentIndex);
			// Removing the last page steps back one, e.g. with 3 images at index 2 the index
			// becomes 1 and the title reads "2/2".
			if (activity.currentIndex > activity.imageUrls.size() - 1) {
				activity.currentIndex--;
			}
			activity.adapter.notifyDataSetChanged();
			activity.viewPager.setCurrentItem(activity.currentIndex, false);
			activity.topbar.setTitle((activity.currentIndex + 1) + "/" + activity.imageUrls.size());
		}
	}
}
