/*
 * Opens ChangePasswordActivity on click. The intent is built with the screen's activity field as
 * its context but is started from the screen itself.
 */
package com.zalmevia.im.activity.setting;

import android.content.Intent;
import android.view.View;

final class OpenChangePasswordListener implements View.OnClickListener
{

	final AccountSetActivity activity;

	OpenChangePasswordListener(AccountSetActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity.activity, ChangePasswordActivity.class);
		activity.startActivity(intent);
	}
}
