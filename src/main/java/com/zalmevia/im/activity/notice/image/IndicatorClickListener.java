/*
 * Jumps the pager, without animation, to the page whose index is stored as the clicked dot's tag.
 */
package com.zalmevia.im.activity.notice.image;

import android.view.View;

final class IndicatorClickListener implements View.OnClickListener {

	final NoticeImageBrowserActivity activity;

	IndicatorClickListener(NoticeImageBrowserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Integer pos = (Integer) v.getTag();
		// A dot with no tag falls back to the first page.
		activity.viewPager.setCurrentItem(pos == null ? 0 : pos.intValue(), false);
	}
}
