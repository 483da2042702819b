/*
 * TimerTask that, when run, asks the input method manager to show the soft keyboard for the name
 * field of UserNameSettingActivity, reading userNameEdit at run time.
 */
package com.zalmevia.im.activity.setting;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {

    /**
     * Creates a new instance.
     * 
     * @param activity
     *            The {@code UserNameSettingActivity} instance.
     */
    ShowKeyboardTask(final UserNameSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * The {@link UserNameSettingActivity} instance.
     */
    final UserNameSettingActivity activity;

    @Override
    public final void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 makes this an explicit show request; it runs on whichever thread the scheduling
        // Timer uses.
        inputManager.showSoftInput(activity.userNameEdit, 0);
    }
}
