/*
 * Watches layout passes of the registration form to guess whether the soft keyboard is open. It
 * hides the avatar upload button while the form's visible area has shrunk and shows the button
 * again once the area recovers.
 */
package com.zalmevia.im.activity.reg;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zalmevia.im.R;

final class KeyboardLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

    final RegisterStep3Fragment fragment;

    KeyboardLayoutListener2(RegisterStep3Fragment fragment){
        this.fragment =fragment;
    }

    @Override
    public final void onGlobalLayout() {
        Rect visibleRect = new Rect();
        fragment.formLayout.getGlobalVisibleRect(visibleRect);
        // On the first layout pass, keyboardBottom still holds its MIN_VALUE sentinel, so the
        // current bottom is recorded as the baseline.
        if(fragment.keyboardBottom == Integer.MIN_VALUE){
            fragment.keyboardBottom = visibleRect.bottom;
        }else if(visibleRect.bottom  < fragment.keyboardBottom- 100){
            fragment.rootView.findViewById(R.id.btn_upload_img).setVisibility(View.GONE);
        }else{
            fragment.rootView.findViewById(R.id.btn_upload_img).setVisibility(View.VISIBLE);
        }
    }
}
