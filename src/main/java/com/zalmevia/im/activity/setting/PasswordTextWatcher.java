/*
 * After each edit to the field it is attached to, asks the change password screen to re-evaluate
 * whether submitting is enabled, through the static refreshSubmitEnabled. The other two
 * TextWatcher hooks do nothing.
 */
package com.zalmevia.im.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher
{

	final com.zalmevia.im.activity.setting.ChangePasswordActivity activity;

	PasswordTextWatcher(ChangePasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		ChangePasswordActivity.refreshSubmitEnabled(activity);
	}
}
