/*
 * Lists the friend requests stored in the contacts repository. Each onResume builds a fresh
 * adapter, reloads the list, and shows the empty prompt in place of the list when there are no
 * entries. It marks every unread request as read and saves it, then posts a BooleanPair event
 * whose second value tells whether any request changed from unread to read.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.UserApply;
import com.zalmevia.im.view.Topbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

// 新的好友界面
public class NewFriendActivity extends BaseActivity implements View.OnClickListener {
	/* view ref */
	private Topbar topBar;
	private ListView listView;
	private View emptyPrompt;

	/* view data */
	private List<UserApply> friendList = new ArrayList<UserApply>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friend);

		topBar = (Topbar) findViewById(R.id.id_topbar_new_friend);
		listView = (ListView) findViewById(R.id.id_list_new_friend);
		emptyPrompt = findViewById(R.id.prompt_msg);

		((TextView) emptyPrompt.findViewById(R.id.tv_msg)).setText(getResources()
					.getString(R.string.empty_no_new_friend));

		topBar.setOntopBarClickListener(new NewFriendTopbarListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		NewFriendAdapter adapter = new NewFriendAdapter(NewFriendActivity.this);
		listView.setAdapter(adapter);
		// Reloading on each resume picks up requests saved by other screens while this one was
		// hidden, such as the ASKING entry AskFriendCallback writes.
		friendList = ContactsRepository.getInstance(this).listFriAsk();
		// With no requests the list gives way to the empty prompt.
		if (friendList.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyPrompt.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyPrompt.setVisibility(View.GONE);
		}
		boolean read = false;
		for (UserApply f : friendList) {
			if (!f.isReadState()) {
				f.setReadState(true);
				ContactsRepository.getInstance(this).saveFriAsk(f);
				read = true;
			}
		}
		EventBus.getDefault().post(new BooleanPair(false, read));
		// The adapter keeps this same list object, so a row removed by DeleteFriendCallback also
		// disappears from friendList.
		adapter.setFriends(friendList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
	}
}
