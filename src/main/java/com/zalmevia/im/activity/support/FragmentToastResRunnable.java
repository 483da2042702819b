/*
 * Shows a short toast from a string resource on the UI thread, creating the fragment's shared
 * Toast once and then only swapping its text.
 */
package com.zalmevia.im.activity.support;

import android.widget.Toast;

final class FragmentToastResRunnable implements Runnable {
    final BaseFragment fragment;
    final int resId;

    FragmentToastResRunnable(BaseFragment fragment, int resId) {
        this.fragment = fragment;
        this.resId = resId;
    }

    @Override
    public final void run() {
        if (fragment.toast == null) {
            // Unlike ToastResRunnable, this builds the Toast on the fragment's activity rather
            // than the application context.
            fragment.toast = Toast.makeText(fragment.getActivity(), resId, Toast.LENGTH_SHORT);
        } else {
            fragment.toast.setText(resId);
        }
        fragment.toast.show();
    }
}
