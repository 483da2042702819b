/*
 * Handles top bar clicks on the change password screen: the left button finishes it and the right
 * button submits the change.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.view.Topbar;

final class ChangePasswordTopbarListener implements Topbar.OnTopbarClickListener
{

	final com.zalmevia.im.activity.setting.ChangePasswordActivity activity;

	ChangePasswordTopbarListener(ChangePasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLeftClick()
	{
		activity.activity.finish();
	}

	@Override
	public void onRightClick()
	{
		// Both fields are read at the moment of the click and passed to updatePassword, the
		// current password first and the new one second.
		activity.updatePassword(activity.presentPasswordInput.getText().toString(), activity.newPasswordInput.getText()
				.toString());
	}
}
