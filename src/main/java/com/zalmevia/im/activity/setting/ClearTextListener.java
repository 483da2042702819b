/*
 * Empties the user name field on the name setting screen when the clear button is clicked.
 */
package com.zalmevia.im.activity.setting;

import android.view.View;

final class ClearTextListener implements View.OnClickListener
{

	final UserNameSettingActivity activity;

	ClearTextListener(UserNameSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.userNameEdit.setText("");
	}
}
