/*
 * Dismisses the dialog it is attached to. UpdateCheckCallback uses it as the cancel button of its
 * update prompt.
 */
package com.zalmevia.im.activity.setting;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final UpdateCheckCallback listener;

	DismissDialogListener(UpdateCheckCallback listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
