/*
 * Starts the update download with the URL that UpdateCheckCallback stored in the about screen's
 * appName, then closes the prompt.
 */
package com.zalmevia.im.activity.setting;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener
{
	final UpdateCheckCallback listener;

	UpdateConfirmListener(UpdateCheckCallback listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AboutAppActivity.downloadUpdate(listener.activity, listener.activity.appName);
		dialog.dismiss();
	}
}
