/*
 * Top bar handler for the grid: the left button swaps in the folder list without adding to the
 * back stack, and the right button finishes the picker without setting a result.
 */
package com.zalmevia.im.activity.photo.listener;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.photo.PhotoListFragment;
import com.zalmevia.im.view.Topbar;

final class ThumbTopbarListener implements Topbar.OnTopbarClickListener {
    final ThumbFragment fragment;

    ThumbTopbarListener(ThumbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLeftClick() {
        //选择其他的内容
        fragment.getFragmentManager().beginTransaction().replace(R.id.fl_container, new PhotoListFragment()).commit();
    }

    @Override
    public final void onRightClick() {
        //退出Activity
        fragment.getActivity().finish();
    }
}
