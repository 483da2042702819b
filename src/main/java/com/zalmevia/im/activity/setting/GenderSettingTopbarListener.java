/*
 * Handles the gender setting screen's top bar: the left button finishes the activity and the right
 * button does nothing.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.view.Topbar;

final class GenderSettingTopbarListener implements Topbar.OnTopbarClickListener
{


	final GenderSettingActivity activity;

	GenderSettingTopbarListener(GenderSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLeftClick()
	{
		activity.finish();
	}

	@Override
	public void onRightClick()
	{
	   
	}
}
