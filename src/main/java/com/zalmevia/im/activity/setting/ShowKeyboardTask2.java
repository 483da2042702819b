/*
 * Shows the soft keyboard for the change password screen's current password field when a Timer
 * runs it.
 */
package com.zalmevia.im.activity.setting;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask2 extends TimerTask
{

	final com.zalmevia.im.activity.setting.ChangePasswordActivity activity;

	ShowKeyboardTask2(ChangePasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// A TimerTask runs on the timer's own background thread, not on the UI thread.
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(activity.presentPasswordInput, 0);
	}

}
