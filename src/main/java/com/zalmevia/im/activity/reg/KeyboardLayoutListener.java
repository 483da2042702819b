/*
 * Infers whether the soft keyboard is open from how far the form's visible bottom edge has moved
 * up. While it is, the logo and login link are hidden; otherwise they are shown again.
 */
package com.zalmevia.im.activity.reg;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zalmevia.im.R;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PhoneInputFragment owner;

    KeyboardLayoutListener(PhoneInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        owner.formLayout.getGlobalVisibleRect(r);

        // The first layout records the baseline, and later layouts compare against it. With a
        // baseline of 1800, a bottom of 1100 is more than 100 px higher, so the views are hidden;
        // a bottom of 1750 shows them.
        if(owner.keyboardBaseline == Integer.MIN_VALUE) {
            owner.keyboardBaseline = r.bottom;
        } else if(r.bottom < owner.keyboardBaseline - 100) {
            // Looks the views up through the static hostActivity, which
            // PhoneInputFragment.onCreateView sets.
            PhoneInputFragment.hostActivity.findViewById(R.id.register_logo).setVisibility(View.GONE);
            PhoneInputFragment.hostActivity.findViewById(R.id.btn_login).setVisibility(View.GONE);
        } else {
            PhoneInputFragment.hostActivity.findViewById(R.id.register_logo).setVisibility(View.VISIBLE);
            PhoneInputFragment.hostActivity.findViewById(R.id.btn_login).setVisibility(View.VISIBLE);
        }
    }
}
