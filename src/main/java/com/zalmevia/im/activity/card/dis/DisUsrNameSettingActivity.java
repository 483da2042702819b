/*
 * Edit screen for the user's own nickname within a discussion. The id and the current nickname
 * arrive as intent extras, and the nickname is shown with the cursor at its end. A delayed task
 * brings up the keyboard, and DisUsrNameTopbarListener handles the top bar buttons.
 */
package com.zalmevia.im.activity.card.dis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.widget.EditText;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.view.Topbar;


public class DisUsrNameSettingActivity extends BaseActivity{
	/**
	 * Extras DIS_ID and DIS_USR_NAME must match the keys read in onCreate.
	 */
	public static void start(Context context, String id, String name){
		Intent intent = new Intent(context, DisUsrNameSettingActivity.class);
		intent.putExtra("DIS_ID", id);
		intent.putExtra("DIS_USR_NAME", name);
		context.startActivity(intent);
	}
	
	String disId;
	String userName;
	EditText nameEdit;
	
	Topbar topbar;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_dis_usr_name_setting);
		
		disId = getIntent().getStringExtra("DIS_ID");
		userName = getIntent().getStringExtra("DIS_USR_NAME");
		nameEdit = (EditText) findViewById(R.id.editUserName);
		topbar = (Topbar) findViewById(R.id.user_name_setting_topbar);
		topbar.setTitle("我的群昵称");
		
		// Unlike the discussion-name screen, no text watcher is attached to this field.
		nameEdit.setText(userName);
		
	    // Puts the cursor after the last character; for "Ann" the selection is at index 3.
	    Selection.setSelection(nameEdit.getText(), nameEdit.getText().length());
	    // The keyboard task runs after 998 ms on the UI thread.
	    nameEdit.postDelayed(new ShowUsrNameKeyboardTask(this), 998);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The top bar listener is reattached on every resume, so each listener instance is
		// replaced.
		topbar.setOntopBarClickListener(new DisUsrNameTopbarListener(this));
	}
	
}
