/*
 * Keeps the activity's display in step with the pager: in view mode it highlights the selected
 * dot, in select mode it sets the one-based topbar title, and in both it records the page as
 * currentIndex.
 */
package com.zalmevia.im.activity.notice.image;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	final NoticeImageBrowserActivity activity;

	PageChangeListener(NoticeImageBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int position) {
		if (!NoticeImageBrowserActivity.selectMode) {
			activity.updateIndicator(position);
		} else {
			activity.topbar.setTitle((position + 1) + "/" + activity.imageUrls.size());
		}
		activity.currentIndex = position;
	}
}
