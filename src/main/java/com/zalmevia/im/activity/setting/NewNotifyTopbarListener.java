/*
 * Finishes the notification settings screen through its activity field when the top bar's left
 * button is clicked; the right button does nothing.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.view.Topbar;

final class NewNotifyTopbarListener implements Topbar.OnTopbarClickListener
{
	final NewNotifyActivity activity;

	NewNotifyTopbarListener(NewNotifyActivity activity)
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
