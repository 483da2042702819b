/*
 * Opens the service card for the tapped account, looking up its id in the activity's schools list
 * by grid position and passing false as the third argument.
 */
package com.zalmevia.im.activity.ps;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.card.ps.PsCardActivity;

/**
 * 
 * <b>点击公众号进入服务卡</b>
 */
final class PsListItemClickListener implements AdapterView.OnItemClickListener {

	final PsListActivity activity;

	PsListItemClickListener(PsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PsListActivity.SchoolEntry e = activity.schools.get(position);
		PsCardActivity.start(activity.context, e.id, false);
	}
}
