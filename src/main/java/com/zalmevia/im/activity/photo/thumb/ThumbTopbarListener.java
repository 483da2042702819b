/*
 * Handles the photo grid's top bar. The left button swaps the container back to the folder list
 * without a back-stack entry, and the right button finishes the host activity.
 */
package com.zalmevia.im.activity.photo.thumb;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.photo.PhotoListFragment;
import com.zalmevia.im.view.Topbar;

final class ThumbTopbarListener implements Topbar.OnTopbarClickListener {
	final PhotoThumbFragment fragment;
	ThumbTopbarListener(PhotoThumbFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onLeftClick() {
		fragment.getFragmentManager()
				.beginTransaction()
				.replace(R.id.fl_container,
						new PhotoListFragment())
				.commit();

	}

	@Override
	public final void onRightClick() {
		fragment.getActivity().finish();
	}
}
