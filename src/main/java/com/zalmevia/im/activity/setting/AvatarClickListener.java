/*
 * Opens the screen's avatar in the single image browser when it is clicked, and falls back to the
 * bundled default head drawable when the screen has no avatar URL.
 */
package com.zalmevia.im.activity.setting;

import android.text.TextUtils;
import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.image.SingleImageBrowserActivity;

final class AvatarClickListener implements View.OnClickListener
{


	final com.zalmevia.im.activity.setting.UserInfoSettingActivity activity;

	AvatarClickListener(UserInfoSettingActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// TextUtils.isEmpty treats null and empty alike, so both cases show the default image.
		if (!TextUtils.isEmpty(activity.avatarUrl))
			SingleImageBrowserActivity.start(activity, activity.avatarUrl);
		else
		{
			// 没有头像时显示默认头像资源
			SingleImageBrowserActivity.start(activity, "drawable://" + R.drawable.im_default_head);
		}
	}
}
