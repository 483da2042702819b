/*
 * Screen for writing a friend request to the user whose id arrives in the friId extra. onCreate
 * binds the edit box, clear button and loading dialog, then hands the top bar to
 * FriendRequestTopbarListener. That listener reads friId, requestEdit and progressDialog from here
 * and sends the request. The edit box is pre-filled with a greeting built from the sender's name.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.Topbar;

public class FriendRequestActivity extends BaseActivity implements View.OnClickListener {

	/* view ref */
	private Topbar topBar;
	/**
	 * requestEdit, friId and progressDialog are package-private so the top-bar listener and
	 * AskFriendCallback can reach them.
	 */
	EditText requestEdit;
	private ImageView clearButton;
	String friId;
	private String clsId;
	LoadingDialog progressDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_im_empty:
			requestEdit.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_request);

		topBar = (Topbar) findViewById(R.id.friend_request_topbar);
		requestEdit = (EditText) findViewById(R.id.id_et_friend_request);
		clearButton = (ImageView) findViewById(R.id.id_im_empty);
		clearButton.setOnClickListener(this);
		progressDialog = new LoadingDialog(this);

		topBar.setOntopBarClickListener(new FriendRequestTopbarListener(this));

		Intent intent = getIntent();
		friId = intent.getStringExtra("friId");
		clsId = intent.getStringExtra("clsId");
		String selfId;
		ClassMember classMember;
		// With a clsId extra, the greeting uses this account's member name in that class, and
		// findClsUsr must return a member because its name is read without a null check. Without
		// clsId, the name comes from the self profile.
		if (StringUtils.isNotEmpty(clsId)) {
			selfId = AppEnvironment.getInstance(this).getAccountId();
			classMember = ContactsRepository.getInstance(this).findClsUsr(
					clsId, selfId, false);
			requestEdit.setText("我是" + classMember.getName());
		} else {
			String selfName = SelfManager.getInstance(this).getSelf().name;
			requestEdit.setText("我是" + selfName);
		}
	}

}
