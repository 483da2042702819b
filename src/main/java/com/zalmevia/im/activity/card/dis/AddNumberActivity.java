/*
 * Lets the user add people to an existing discussion by picking them from class lists supplied
 * through the DoDiscussActivity base. onCreate loads the discussion and its current members before
 * handing control to the base class. buildMemberList then drops the user's own entry and marks
 * people who are already members. createDiscuss posts the chosen people to the server, and
 * AddNumberCallback finishes the screen with RESULT_OK on success.
 */
package com.zalmevia.im.activity.card.dis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.discussion.DoDiscussActivity;
import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.contacts.model.ClassMember.MemberType;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.Pair;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 添加群成员
 */
public class AddNumberActivity extends DoDiscussActivity {

	/**
	 * Started for a result with request code 0, so the caller learns of a successful add through
	 * the RESULT_OK that AddNumberCallback sets.
	 */
	public static void start(Activity context, String disId) {
		Intent intent = new Intent(context, AddNumberActivity.class);
		intent.putExtra("disId", disId);
		context.startActivityForResult(intent, 0);
	}

	private ContactsRepository contactsService;
	String disId;
	private Discussion discussion;
	/**
	 * Members already in the discussion, loaded once in onCreate; used both to flag existing
	 * members in the picker and to count them in getSelectedCount.
	 */
	private List<DiscussionMember> invitedUsers;

	@Override
	protected final List<View> createTabViews(String className) {
		List<View> views = new ArrayList<View>();
		TextView sourceIndicate = createTabTitle();
		sourceIndicate.setText("从" + className + "选择");
		views.add(sourceIndicate);
		return views;
	}

	@Override
	protected final List<ContactItem> buildMemberList(List<ClassMember> list, String className) {
		AppEnvironment env = AppEnvironment.getInstance(this);
		String myAccountId = env.getAccountId();
		List<ContactItem> result = new ArrayList<ContactItem>();
		// A null or empty list gives an empty result.
		if ((list != null) && (list.size() != 0)) {
			Iterator<ClassMember> iter = list.iterator();
			while (iter.hasNext()) {
				ClassMember v = iter.next();
				String id = v.getUsrId();
				// The user's own row is never offered; its class-specific name is recorded in
				// userNames under this class name instead.
				if (id.equals(myAccountId)) {
					userNames.put(className, v.getName());
				} else {
					String usrName = v.getName();
					UserInfo usr = contactsService.getUsr(id);
					// People with no local UserInfo or who are inactive are left out of the list
					// entirely.
					if ((usr != null) && usr.isActive()) {
						String photoUrl = null;
						if (usr != null) {
							photoUrl = usr.getImg();
						}
						MemberType type = v.getType();
						Boolean isCreate = false;
						// Linear scan of current members: a person already in the discussion is
						// built with isCreate true, so the picker can show them as taken.
						Iterator<DiscussionMember> iterator = invitedUsers.iterator();
						while (iterator.hasNext()) {
							DiscussionMember invitedUser = iterator.next();
							if (invitedUser.getUsrId().equals(id)) {
								isCreate = true;
								break;
							}
						}
						result.add(new ContactItem(id, usrName, photoUrl, type, isCreate));
					}
				}
			}
		}
		return result;
	}

	@Override
	protected final void createDiscuss() {
		final LoadingDialog progressDialog = new LoadingDialog(this);
		progressDialog.show();
		// 处理数据，准备请求
		RequestParams params = new RequestParams();
		AppEnvironment env = AppEnvironment.getInstance(this);
		params.put("token", env.getLogicToken());
		// Each selected member becomes an object such as {"usrId":"u1","usrName":"Ann"}, and the
		// whole array is sent as one JSON string.
		JSONArray usrList = new JSONArray();
		for (ContactItem member : selectedMembers) {
			JSONObject usr = new JSONObject();
			usr.put("usrId", member.getId());
			usr.put("usrName", member.getName());
			usrList.add(usr);
		}
		params.put("usrList", usrList.toJSONString());
		params.put("disId", disId);

		// The loading dialog is handed to the callback, which dismisses it on error, exception or
		// success.
		ApiClient.getInstance(this).postRequest("/dis/DisCtrl/addDisUsr.do", params, new AddNumberCallback(this, progressDialog));
	}

	@Override
	protected final List<ClassInfo> loadTeacherClasses() {
		List<ClassInfo> result = new ArrayList<ClassInfo>();
		// Without the discussion onCreate has already called finish(); nothing is offered.
		if (discussion == null) {
			return result;
		}
		// Starts from classes related to the discussion's creator, then keeps only those in which
		// the current account is a non-PLAIN member. For example, if the creator has classes A and
		// B and this user is a plain member of A and a teacher in B, only B is offered.
		List<Pair<ClassInfo, String>> mutuals = ContactsRepository.getInstance(this).listClsWithName(discussion.getCreateId());
		for (Pair<ClassInfo, String> e : mutuals) {
			ClassMember memberInClass = ContactsRepository.getInstance(this).findClsUsr(e.first.getId(), AppEnvironment.getInstance(this).getAccountId(), false);
			// 如果自身在对方班级的type为老师或者班主任，则返回true
			if ((memberInClass != null) && (memberInClass.getType() != MemberType.PLAIN)) {
				result.add(e.first);
			}
		}
		return result;
	}

	@Override
	protected final int getSelectedCount() {
		// Counts existing members plus new picks, so with 4 members and 2 picks the total is 6;
		// minCount of 1 is therefore met by existing members alone.
		return selectedMembers.size() + invitedUsers.size();
	}

	@Override
	protected final List<View> createSelectionTabViews() {
		List<View> views = new ArrayList<View>();
		views.add(createHintView());
		views.add(createDivider());
		return views;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		contactsService = ContactsRepository.getInstance(this);
		disId = getIntent().getStringExtra("disId");
		// A missing or empty disId finishes the screen, and so does a discussion that cannot be
		// found locally.
		if (!TextUtils.isEmpty(disId)) {
			discussion = contactsService.getDis(disId, false);
		} else {
			finish();
		}
		if (discussion == null) {
			finish();
		}

		// title and minCount are assigned before super.onCreate, while topbar is used only after
		// it returns.
		invitedUsers = contactsService.listDisUsr(disId, false);
		title = "添加成员";
		minCount = 1;
		super.onCreate(savedInstanceState);

		topbar.setTitle(title);
	}

}
