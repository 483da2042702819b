/*
 * A timer task that asks the input method service to show the soft keyboard for
 * DisNameSettingActivity's discussion-name field.
 */
package com.zalmevia.im.activity.card.dis;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowNameKeyboardTask extends TimerTask {

    final DisNameSettingActivity activity;

    ShowNameKeyboardTask(DisNameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 requests the keyboard with no extra hint flags.
        inputMethodManager.showSoftInput(activity.nameEdit, 0);
    }
}
