/*
 * Handles top bar clicks on the about-app screen: the left button finishes the held activity and
 * the right button does nothing.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.view.Topbar;

final class AboutAppTopbarListener implements Topbar.OnTopbarClickListener
{


	final AboutAppActivity activity;

	AboutAppTopbarListener(AboutAppActivity activity)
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
