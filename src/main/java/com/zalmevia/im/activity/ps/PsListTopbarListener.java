/*
 * Handles the service list's top bar. The left button finishes the list activity and the right
 * button starts PsSearchActivity on top of it.
 */
package com.zalmevia.im.activity.ps;

import android.content.Intent;

import com.zalmevia.im.activity.ps.search.PsSearchActivity;
import com.zalmevia.im.view.Topbar;

/**
 * 
 * <b>顶部监听器</b>
 */
final class PsListTopbarListener implements Topbar.OnTopbarClickListener {

	final PsListActivity activity;

	PsListTopbarListener(PsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		activity.finish();
	}

	@Override
	public final void onRightClick() {
		activity.startActivity(new Intent(activity, PsSearchActivity.class));
	}
}
