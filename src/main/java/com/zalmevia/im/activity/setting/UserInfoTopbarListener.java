/*
 * Handles the user info screen's top bar: the left button finishes the object in the screen's
 * activity field and the right button does nothing.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.view.Topbar;

final class UserInfoTopbarListener implements Topbar.OnTopbarClickListener
{
	final UserInfoSettingActivity activity;

	UserInfoTopbarListener(UserInfoSettingActivity activity)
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

	}
}
