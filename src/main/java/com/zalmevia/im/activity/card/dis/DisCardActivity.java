/*
 * Shows one discussion's card: the member grid, the discussion name, the user's own nickname,
 * notification tabs, and clear-history and exit rows. onCreate only finds views and attaches
 * separate listener classes, each holding this activity. onResume loads the discussion, the user's
 * own membership, the disturb setting and the members. The package-private fields are the state
 * those listener classes read and write, so they are valid only after onResume has run.
 * MemberAdapter lays out the member cells plus an add cell and, for the creator, an edit cell.
 */
package com.zalmevia.im.activity.card.dis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.DisturbSetting;
import com.zalmevia.im.view.NoScrollGridView;
import com.zalmevia.im.view.Topbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * 群聊名片：成员、群名称、我的群昵称、消息提醒、清空聊天记录、退出群聊
 */
public class DisCardActivity extends BaseActivity {

	/**
	 * The disId extra is the card's only input; onCreate reads it back under the same key.
	 */
	public static void start(Context context, String disId) {
		Intent intent = new Intent(context, DisCardActivity.class);
		intent.putExtra("disId", disId);
		context.startActivity(intent);
	}

	/**
	 * Tab 0 receives with notification, tab 1 receives silently; DisturbSetting's notify flag
	 * defaults to true.
	 */
	static void switchTab(DisCardActivity activity, int tab) {
		// Writes the choice into the setting loaded in onResume, saves it, then moves the
		// selection, so the stored value and the screen stay in step.
		activity.disturbSetting.notify = tab == 0;
		SettingManager.saveDisSetting(activity.disturbSetting);
		activity.showTab(tab);
	}

	Context context;
	String disId;
	Discussion discussion;
	MemberAdapter memberAdapter;
	TextView disNameText;
	TextView userNameText;
	DisturbSetting disturbSetting;
	DisplayImageOptions headOptions;
	boolean isCreator;
	private Topbar topbar;
	private NoScrollGridView memberGrid;
	private TextView notifyOnText;
	private TextView notifyOffText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		disId = getIntent().getStringExtra("disId");
		setContentView(R.layout.activity_dis_card);
		// Avatars are cached in memory and drawn through RoundedRender; members without an image
		// show im_default_head.
		headOptions = new DisplayImageOptions.Builder(this).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head).build();

		topbar = (Topbar) findViewById(R.id.dis_card_topbar);
		memberGrid = (NoScrollGridView) findViewById(R.id.dis_member_grid);
		disNameText = (TextView) findViewById(R.id.dis_name_text);
		userNameText = (TextView) findViewById(R.id.dis_usr_name_text);
		notifyOnText = (TextView) findViewById(R.id.dis_notify_on);
		notifyOffText = (TextView) findViewById(R.id.dis_notify_off);

		// Created before onResume fills it. isCreator is still false here, so until the first load
		// the grid holds only the add cell.
		memberAdapter = new MemberAdapter(this);
		memberGrid.setAdapter(memberAdapter);
		memberGrid.setOnItemClickListener(new MemberItemClickListener(this));
		topbar.setOntopBarClickListener(new TopbarCloseListener(this));
		findViewById(R.id.dis_name_layout).setOnClickListener(new NameSettingClickListener(this));
		findViewById(R.id.dis_usr_name_layout).setOnClickListener(new UsrNameSettingClickListener(this));
		notifyOnText.setOnClickListener(new DisCardSwitchFirstClickListener(this));
		notifyOffText.setOnClickListener(new DisCardSwitchSecondClickListener(this));
		findViewById(R.id.dis_clear_history).setOnClickListener(new ClearHistoryClickListener(this));
		findViewById(R.id.dis_exit).setOnClickListener(new ExitDisClickListener(this));
	}

	/**
	 * Reloads everything on each resume, so the name and nickname edited on other screens show
	 * on return. A discussion that is gone or left closes the card.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// getDis returns null when the discussion no longer exists. findDisUsr is then skipped, so
		// a null self covers both a missing discussion and the user no longer being a member.
		discussion = ContactsRepository.getInstance(this).getDis(disId, false);
		DiscussionMember self = discussion == null ? null
				: ContactsRepository.findDisUsr(disId, AppEnvironment.getInstance(this).getAccountId(), false);
		if (self == null) {
			showToast("已经退出该群聊");
			finish();
			// Returning is required: the lines below dereference both discussion and self.
			return;
		}
		// Set before loadMembers because getCount, the edit-cell position and the delete buttons
		// all read it.
		isCreator = AppEnvironment.getInstance(this).getAccountId().equals(discussion.getCreateId());
		disNameText.setText(discussion.getName());
		userNameText.setText(self.getName());
		disturbSetting = SettingManager.getDisSetting(disId);
		// notify true selects tab 0 and false selects tab 1, the same mapping switchTab writes
		// back.
		showTab(disturbSetting.notify ? 0 : 1);
		loadMembers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddNumberActivity is started with request code 0 and answers OK once members are added.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && discussion != null) {
			loadMembers();
		}
	}

	final void loadMembers() {
		// Sorting and later removals by DeleteMemberCallback work on this activity's own copy, not
		// on the list listDisUsr returned.
		List<DiscussionMember> members = new ArrayList<DiscussionMember>(ContactsRepository.listDisUsr(disId, false));
		Collections.sort(members, new MemberCreateTimeComparator(memberAdapter));
		// Cleared so members who left keep no entry. A member without a UserInfo maps to null, and
		// that null is passed to displayImage in getView.
		memberAdapter.avatars.clear();
		for (DiscussionMember member : members) {
			UserInfo user = ContactsRepository.getInstance(this).getUsr(member.getUsrId());
			memberAdapter.avatars.put(member.getUsrId(), user != null ? user.getImg() : null);
		}
		memberAdapter.members = members;
		memberAdapter.notifyDataSetChanged();
	}

	final void showTab(int tab) {
		notifyOnText.setSelected(tab == 0);
		notifyOffText.setSelected(tab == 1);
	}

	/**
	 * The members, then an add cell and, for the creator, an edit cell that toggles the delete
	 * buttons. Nobody can delete the creator's own cell.
	 */
	final class MemberAdapter extends BaseAdapter {
		final DisCardActivity activity;
		List<DiscussionMember> members = new ArrayList<DiscussionMember>();
		final Map<String, String> avatars = new HashMap<String, String>();
		private final Set<ImageButton> deleteButtons = new LinkedHashSet<ImageButton>();
		private boolean editMode;

		MemberAdapter(DisCardActivity activity) {
			this.activity = activity;
		}

		/**
		 * Members fill positions 0 to size-1, the add cell sits at size and the creator's edit
		 * cell at size+1. The -1 never equals a position, so non-creators never match the edit
		 * cell. For example, with 3 members the creator gets 5 cells, with add at 3 and edit at 4.
		 */
		final int getAddPosition() {
			return members.size();
		}

		final int getEditPosition() {
			return activity.isCreator ? members.size() + 1 : -1;
		}

		final List<DiscussionMember> getMembers() {
			return members;
		}

		final Iterable<ImageButton> getDeleteButtons() {
			return deleteButtons;
		}

		final boolean isEditMode() {
			return editMode;
		}

		final void setEditMode(boolean editMode) {
			this.editMode = editMode;
		}

		@Override
		public final int getCount() {
			return members.size() + (activity.isCreator ? 2 : 1);
		}

		@Override
		public final DiscussionMember getItem(int position) {
			return position < members.size() ? members.get(position) : null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so each branch resets the avatar, the name and the delete button
			// instead of relying on the freshly inflated state.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_dis_card_member, parent, false);
			}
			ImageView avatar = (ImageView) convertView.findViewById(R.id.dis_member_avatar);
			TextView name = (TextView) convertView.findViewById(R.id.dis_member_name);
			ImageButton delete = (ImageButton) convertView.findViewById(R.id.dis_member_delete);
			// The button is removed from the set first and added back only for removable members.
			// This keeps getDeleteButtons limited to cells that currently show a member who can be
			// removed.
			deleteButtons.remove(delete);
			delete.setVisibility(View.GONE);
			if (position == getAddPosition()) {
				avatar.setImageResource(R.drawable.im_dis_member_add);
				name.setText("");
			} else if (position == getEditPosition()) {
				avatar.setImageResource(R.drawable.im_dis_member_remove);
				name.setText("");
			} else {
				DiscussionMember member = members.get(position);
				ImageLoader.getInstance().displayImage(avatars.get(member.getUsrId()), avatar, activity.headOptions);
				name.setText(member.getName());
				// The creator's own cell, and every cell when the user is not the creator, stays
				// without a button. The listener is rebuilt on each bind so it carries this cell's
				// current position and member.
				if (activity.isCreator && !member.getUsrId().equals(activity.discussion.getCreateId())) {
					deleteButtons.add(delete);
					delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
					delete.setOnClickListener(new DeleteMemberClickListener(this, position, member));
				}
			}
			return convertView;
		}
	}
}
