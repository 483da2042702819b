/*
 * Handles the feedback screen's top bar: the left button closes the screen, and the right button
 * checks the typed text and sends it through PsManager. A loading dialog stays up until
 * FeedBackSubmitCallback dismisses it.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.view.Topbar;

final class FeedBackTopbarListener implements Topbar.OnTopbarClickListener
{

	final FeedBackActivity activity;

	FeedBackTopbarListener(FeedBackActivity activity)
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
		// Text of five characters or fewer is rejected, so "abcde" (5) is refused and "abcdef" (6)
		// is sent.
		if (activity.contentText.getText().toString().length() <= 5)
		{
			activity.showToast("输入的问题过少，请大于5个字符哦！");
		} else
		{
			LoadingDialog dialog = new LoadingDialog(activity);
			dialog.show();
			PsManager.getInstance(activity).sendFeedback(activity.contentText.getText().toString(), new FeedBackSubmitCallback(this, dialog));
		}
	}
}
