/*
 * A timer task that asks the input method service to show the soft keyboard for
 * DisUsrNameSettingActivity's nickname field, in the same way as for the discussion name.
 */
package com.zalmevia.im.activity.card.dis;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowUsrNameKeyboardTask extends TimerTask {

    final DisUsrNameSettingActivity activity;

    ShowUsrNameKeyboardTask(DisUsrNameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(activity.nameEdit, 0);
    }
}
