/*
 * Lets the user edit their user name. The current name arrives as the "username" extra and is
 * placed in the text field with the cursor at its end, and a Timer task shows the soft keyboard
 * after a delay. Edits go to UserNameTextWatcher and top bar clicks go to UserNameTopbarListener,
 * and the timer is cancelled when the screen is destroyed.
 */
package com.zalmevia.im.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.profile.SexUpdater;
import com.zalmevia.im.view.Topbar;

import java.util.Timer;

// 修改用户名页面
public class UserNameSettingActivity extends BaseActivity
{

	EditText userNameEdit;
	ImageButton clearButton;
	Topbar topbar;
	AppEnvironment appStorage;
	SexUpdater sexUpdater;
	private Timer timer;


	/**
	 * context must be an Activity, because it is cast to start this screen for a result with
	 * request code 0.
	 */
	public static void start(Context context, String username)
	{
		Intent it = new Intent(context, UserNameSettingActivity.class);
		it.putExtra("username", username);
		((Activity) context).startActivityForResult(it,0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_username_setting);
		userNameEdit = (EditText) findViewById(R.id.editUserName);
		clearButton = (ImageButton) findViewById(R.id.delete_editUserName);
		topbar = (Topbar)findViewById(R.id.user_name_setting_topbar);
		topbar.setTitle("用户名");
		userNameEdit.setText(getIntent().getStringExtra("username"));
		userNameEdit.addTextChangedListener(new UserNameTextWatcher(this));
		appStorage = AppEnvironment.getInstance(this);
		sexUpdater = SexUpdater.getInstance(UserNameSettingActivity.this);

		// Setting the selection at the text length puts the cursor after the last character, e.g.
		// at index 5 for "abcde".
		Selection.setSelection(userNameEdit.getText(), userNameEdit.getText().length());

		// 延迟弹出键盘
		timer = new Timer();
		// The task runs once, 998 milliseconds after scheduling.
		timer.schedule(new ShowKeyboardTask(this), 998);

		// 清空文本框
		clearButton.setOnClickListener(new ClearTextListener(this));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The top bar listener is set again on every resume.
		topbar.setOntopBarClickListener(new UserNameTopbarListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling the timer stops a task that has not run yet from showing the keyboard once
		// the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
