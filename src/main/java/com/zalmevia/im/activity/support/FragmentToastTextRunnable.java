/*
 * Shows a short text toast on the UI thread, creating the fragment's shared Toast on first use and
 * afterwards only replacing its text.
 */
package com.zalmevia.im.activity.support;

import android.widget.Toast;

final class FragmentToastTextRunnable implements Runnable{
    final BaseFragment fragment;
    final String text;

    FragmentToastTextRunnable(BaseFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        if (fragment.toast == null) {
            // Built on the fragment's activity, so it relies on BaseFragment having checked that
            // the activity exists first.
            fragment.toast = Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT);
        }else {
            fragment.toast.setText(text);
        }
            fragment.toast.show();
    }
}
