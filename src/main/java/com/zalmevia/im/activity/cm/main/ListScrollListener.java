/*
 * Changes the action bar's look as the list scrolls.
 */
package com.zalmevia.im.activity.cm.main;

import android.graphics.Color;
import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
	final CmMainActivity activity;
	
	ListScrollListener(CmMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position 0 is the header, so while it is the first visible row the bar is fully
		// transparent with no bottom line; any later row makes it white with the line.
		if (firstVisibleItem != 0) {
			activity.actionBar.setActionBarBackgroundColor(Color.parseColor("#FFFFFF"));
			activity.actionBar.setBottomLineHide(false);
		} else {
			activity.actionBar.setActionBarBackgroundColor(Color.parseColor("#00000000"));
			activity.actionBar.setBottomLineHide(true);
		}
	} 
}
