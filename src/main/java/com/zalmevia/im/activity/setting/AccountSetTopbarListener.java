/*
 * Handles top bar clicks on the account screen: the left button finishes the object held in that
 * screen's own activity field, and the right button does nothing.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.view.Topbar;

final class AccountSetTopbarListener implements Topbar.OnTopbarClickListener
{

	final AccountSetActivity activity;

	AccountSetTopbarListener(AccountSetActivity activity)
	{
		super();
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
