/*
 * Fragment that lists recent class, discussion and private sessions as targets for sending a
 * shared message, sorted by session sequence with the largest first. Its arguments carry the
 * content (chatTarget) and the prompt template (recentConfig). The host activity must implement
 * RecommendListener, which gets onNewChat from the create button and onClose after a successful
 * send. Tapping a row goes through FragmentItemClickListener, then FragmentSendConfirmListener and
 * MessageSender.
 */
package com.zalmevia.im.activity.recommend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class RecommendFragment extends BaseFragment implements View.OnClickListener {


	private View rootView;
	Context context;
	List<RecommendItem> items;
	RecommendAdapter adapter;
	private RelativeLayout newChatButton;
	private ListView listView;
	private LinearLayout listContainer;

	MessageContent chatTarget;
	RecommendCard recentConfig;
	RecommendListener listener;

	/**
	 * The host is cast to RecommendListener; on failure, a new ClassCastException is thrown with
	 * the activity's toString in its message.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (RecommendListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IRecListen");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_create_newchat:
				listener.onNewChat();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The soft input mode is set to ADJUST_PAN on the host window each time the view is
		// created.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		rootView = inflater.inflate(R.layout.fragment_rec_recent_chat_list, container, false);
		context = getActivity();
		newChatButton = (RelativeLayout) rootView.findViewById(R.id.rl_create_newchat);
		listContainer = (LinearLayout) rootView.findViewById(R.id.ll_alpha);
		listView = (ListView) rootView.findViewById(R.id.lv_rec_chats);
		// getArguments() is used without a null check, so the fragment must be created with
		// arguments holding the "xmc" and "recC" serializables.
		chatTarget = (MessageContent) getArguments().getSerializable("xmc");
		recentConfig = (RecommendCard) getArguments().getSerializable("recC");

		newChatButton.setOnClickListener(this);

		//加载群、讨论组、人会话
		List<SessionKey> keys = new LinkedList<>();
		keys.addAll(ProviderRouter.getInstance(context).listSessions(SessionType.CLS));
		keys.addAll(ProviderRouter.getInstance(context).listSessions(SessionType.DIS));
		keys.addAll(ProviderRouter.getInstance(context).listSessions(SessionType.PRI));
		List<RecommendItem> list = new LinkedList<>();
		for (SessionKey key : keys) {
			// A class session with no ClassInfo in the repository is skipped. A class with no
			// image falls back to the default class icon drawable.
			if (key.getSessionType() == SessionType.CLS) {
				ClassInfo contactClass = ContactsRepository.getInstance(context)
						.getCls(key.getSessionId(), false);
				if (contactClass == null)
					continue;
				String img;
				if (contactClass.getImg() != null) {
					img = contactClass.getImg();
				} else {
					img = "drawable://" + R.drawable.im_class_default_icon;
				}
				RecommendItem item = new RecommendItem(
						key.getSessionType(),
						key.getSessionId(),
						key.getSequence(),
						contactClass.getName(),
						img);
				list.add(item);
			} else if (key.getSessionType() == SessionType.DIS) {
				// A discussion missing from the repository is skipped, even though its members
				// were already fetched.
				Discussion discussion = ContactsRepository.getInstance(context).getDis(key.getSessionId(), false);
				List<DiscussionMember> disUsrList = ContactsRepository.getInstance(context).listDisUsr(key.getSessionId(), false);
				if (discussion == null)
					continue;
				// The array always has 3 slots. With fewer than 3 members, the unused slots stay
				// null, and with no members only slot 0 holds the default head.
				String[] imgs = new String[3];
				if (disUsrList != null && disUsrList.size() > 0) {
					int i = 0;
					for (DiscussionMember disUsr : disUsrList) {
						UserInfo userInfo = ContactsRepository.getInstance(context).getUsr(disUsr.getUsrId());
						if (userInfo != null && userInfo.getImg() != null) {
							imgs[i] = userInfo.getImg();
						} else {
							imgs[i] = "drawable://" + R.drawable.im_default_head;
						}
						i++;
						if (i >= 3) {
							break;
						}
					}
				} else {
					imgs[0] = "drawable://" + R.drawable.im_default_head;
				}
				RecommendItem item = new RecommendItem(
						key.getSessionType(),
						key.getSessionId(),
						key.getSequence(),
						discussion.getName(),
						imgs
				);
				list.add(item);
			} else if (key.getSessionType() == SessionType.PRI) {
				// The name comes from the Friend record when there is one, otherwise from the
				// UserInfo. A session with no UserInfo adds no item, even if a Friend exists.
				Friend friend = ContactsRepository.getInstance(context).findFri(key.getSessionId(), false);
				UserInfo user = ContactsRepository.getInstance(context).getUsr(key.getSessionId());
				String img;
				if (user != null){
					img = user.getImg();
				}else {
					img =  "drawable://" + R.drawable.im_default_head;
				}
				if(friend != null && user != null){
					RecommendItem item = new RecommendItem(
							key.getSessionType(),
							key.getSessionId(),
							key.getSequence(),
							friend.getName(),
							img
					);
					list.add(item);
				}else if( user != null ) {
					RecommendItem item = new RecommendItem(
							key.getSessionType(),
							key.getSessionId(),
							key.getSequence(),
							user.getName(),
							img
					);
					list.add(item);
				}
			}
		}
		// RecentItemComparator sorts by the session sequence stored as time, with the largest
		// first, across all three types.
		Collections.sort(list, new RecentItemComparator(this));

		items = list;

		// With no items, the list container is hidden and no adapter or click listener is set.
		if (items.size() > 0) {
			listContainer.setVisibility(View.VISIBLE);
			adapter = new RecommendAdapter(getActivity(), items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new FragmentItemClickListener(this));
		} else {
			listContainer.setVisibility(View.GONE);
		}
		return rootView;
	}

}
