/*
 * Checks the login content's visible area on every layout pass, hiding the icon and button row
 * while it is shrunk and showing them otherwise.
 */
package com.zalmevia.im.activity.launch.login;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zalmevia.im.R;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoginFragment fragment;
    final View rootView;

    KeyboardLayoutListener(LoginFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        fragment.contentLayout.getGlobalVisibleRect(r);
        // The first pass only records the bottom edge as the baseline, which is not refreshed
        // here.
        if (fragment.baseBottom == Integer.MIN_VALUE) {
            fragment.baseBottom = r.bottom;
        } else if (r.bottom < fragment.baseBottom - 100) {
            // 可见区域明显变小，视为软键盘弹出
            rootView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
            rootView.findViewById(R.id.btns).setVisibility(View.GONE);
        } else {
            // Back within 100 px of the baseline: with a baseline of 1800, a bottom of 1750 shows
            // them while 1000 hides them.
            rootView.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btns).setVisibility(View.VISIBLE);
        }
    }
}
