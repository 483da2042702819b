/*
 * Closes the search screen from the cancel text, hiding the keyboard before the activity finishes.
 */
package com.zalmevia.im.activity.freecall.search;

import android.view.View;

final class CallSearchCancelListener implements View.OnClickListener {

    private final CallClsUsrSearchActivity activity;

    CallSearchCancelListener(CallClsUsrSearchActivity activity1) {
        activity = activity1;

    }

    public final void onClick(View v) {
        activity.hideKeyboard();
        activity.finish();
    }
}
