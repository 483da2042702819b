/*
 * Passes a tap in a grid to DoDiscussActivity.onGridItemClick together with the grid's adapter,
 * which must be a NoticeReceiverAdapter or the cast fails.
 */
package com.zalmevia.im.activity.discussion;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.notice.send.NoticeReceiverAdapter;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final DoDiscussActivity activity;
	
	ContactItemClickListener(final DoDiscussActivity activity){
		this.activity = activity;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		activity.onGridItemClick((NoticeReceiverAdapter)parent.getAdapter(), position);
	}

}
