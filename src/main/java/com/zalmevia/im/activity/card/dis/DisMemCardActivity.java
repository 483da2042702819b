/*
 * Shows a discussion member's profile card. On every onResume it reads the user and discussion ids
 * from the intent and loads the member record and related classes. It then decides whether the
 * person is the user, a friend or a stranger. If the contact is not cached it is requested through
 * one of the two callbacks, and each of them sets contact and calls refreshCardView.
 * refreshCardView picks the buttons and menu for that relation, fills the card, or finishes when
 * no contact is available.
 */
package com.zalmevia.im.activity.card.dis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.support.PriCardBaseActivity;
import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.activity.launch.main.contacts.fri.FriendRequestActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.io.self.model.SelfInfo;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.Pair;

import java.util.List;

public class DisMemCardActivity extends PriCardBaseActivity {

	public static void start(Context context, String disId, String friId) {
		Intent intent = new Intent(context, DisMemCardActivity.class);
		intent.putExtra("usrId", friId);
		intent.putExtra("disId", disId);
		context.startActivity(intent);
	}

	private String disId;
	private DiscussionMember disMember;

	/**
	 * 用户与自己的关系
	 */
	public static enum Relation {
		/**
		 * SELF when usrId equals the logged-in account, FRI when a friend record exists, and UNFRI
		 * otherwise.
		 */
		SELF, FRI, UNFRI
	}

	Activity activity;
	private List<Pair<ClassInfo, String>> mutualFriends;
	private Relation relation;
	Friend friend;
	private String usrId;

	final void refreshCardView() {
		if (contact != null) {
			Relation relation = this.relation;

			disNameLayout.setVisibility(View.VISIBLE);
			districtLayout.setVisibility(View.VISIBLE);
			classInfoLayout.setVisibility(View.VISIBLE);

			// The phone row is shown only for friends or special contacts, even though the other
			// rows are always shown.
			if (isFriend(usrId) || hasSpecialContact(usrId)) {
				phoneLayout.setVisibility(View.VISIBLE);
			}

			// Strangers get an add-friend button and friends a send-message button; the user's own
			// card gets neither.
			if (relation == Relation.UNFRI) {
				addFriendButton.setVisibility(View.VISIBLE);
			} else if (relation == Relation.FRI) {
				sendMsgButton.setVisibility(View.VISIBLE);
			}

			// Own card: "编辑" opens the user's info. Stranger: no menu. Friend: "更多" opens the
			// member menu.
			if (relation == Relation.SELF) {
				moreText.setVisibility(View.VISIBLE);
				moreText.setText("编辑");
				moreText.setOnClickListener(new OpenUserInfoClickListener(this));
			} else if (relation == Relation.UNFRI) {
				moreText.setVisibility(View.GONE);
			} else {
				moreText.setVisibility(View.VISIBLE);
				moreText.setText("更多");
				moreText.setOnClickListener(new ShowMemberMenuClickListener(this));
			}

			bindContact();

			// The friend's name is passed when a friend record exists; otherwise null is passed
			// beside the contact's own name.
			setUserName(friend != null ? friend.getName() : null, contact.getName());
			groupNickText.setText(disMember.getName());
			showRelatedClasses(mutualFriends);
		} else {
			// With no contact the card cannot be shown, so the screen closes.
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_btn_send_msg:
			// Opens a private chat with this member and closes the card.
			ChatActivity.start(activity, usrId, SessionType.PRI);
			finish();
			break;
		case R.id.id_btn_add_friend:
			Intent intent = new Intent(activity, FriendRequestActivity.class);
			intent.putExtra("friId", usrId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Ids and data are reloaded on every resume, so changes made on screens opened from here
		// show up on return.
		usrId = getIntent().getStringExtra("usrId");
		disId = getIntent().getStringExtra("disId");
		disMember = ContactsRepository.getInstance(activity).findDisUsr(disId, usrId, false);
		mutualFriends = ContactsRepository.getInstance(activity).listClsWithName(usrId);
		if (usrId.equals(AppEnvironment.getInstance(activity).getAccountId())) {
			SelfInfo self = SelfManager.getInstance(activity).getSelf();
			// The user's own card is built from the local self profile rather than the contacts
			// store.
			contact = new UserInfo(AppEnvironment.getInstance(this).getAccountId(), self.avatar, self.name, true, self.loc, self.male);
			relation = Relation.SELF;
			this.refreshCardView();
		} else {
			friend = ContactsRepository.getInstance(activity).findFri(usrId, false);
			if (friend == null) {
				relation = Relation.UNFRI;
				contact = ContactsRepository.getInstance(activity).getUsr(usrId);
				// An uncached stranger is fetched remotely, and the card is drawn when the
				// callback returns.
				if (contact == null) {
					this.requestContact(usrId, new DisMemCardInfoCallback(this));
				} else {
					this.refreshCardView();
				}
			} else {
				relation = Relation.FRI;
				contact = ContactsRepository.getInstance(activity).getUsr(usrId);
				if (contact == null) {
					// Same for an uncached friend; the early return keeps refreshCardView from
					// running with a null contact.
					this.requestContact(usrId, new DisMemCardLoadCallback(this));
					return;
				}
				this.refreshCardView();
			}
		}
	}
}
