/*
 * Forwards a tap on a class row to the fragment's listener with the raw list position, which still
 * counts any header rows.
 */
package com.zalmevia.im.activity.discussion;

import android.view.View;
import android.widget.AdapterView;

final class ClassItemClickListener implements AdapterView.OnItemClickListener {

	final ClassListFragment fragment;
	
	ClassItemClickListener(final ClassListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		fragment.listener.onClassSelected(position);
	}

}
