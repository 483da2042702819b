/*
 * Top bar for the search bar stage: the left button finishes the host activity and the right
 * button does nothing.
 */
package com.zalmevia.im.activity.ps.search;

import com.zalmevia.im.view.Topbar;

final class PsSearchBarTopbarListener implements Topbar.OnTopbarClickListener {

	final PsSearchBarFragment fragment;
	
	PsSearchBarTopbarListener(PsSearchBarFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onLeftClick() {
		fragment.getActivity().finish();
	}

	@Override
	public final void onRightClick() {
		
	}

}
