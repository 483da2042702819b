/*
 * Loads, on a background thread, the classes and discussions offered as send targets, then shows
 * them in a GroupListFragment list. Classes are ordered by the sequence of their CLS session, and
 * discussions by their DIS session sequence. Discussions come after all classes. onPostExecute
 * dismisses the progress dialog, then shows either the empty prompt or a list whose taps go to
 * RecommendItemClickListener.
 */
package com.zalmevia.im.activity.recommend;

import com.zalmevia.im.R;
import android.view.View;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.async.AsyncTask2;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RecentLoadTask extends AsyncTask2 {
	final GroupListFragment fragment;
	final Dialogs.LoadingDialog progressDialog;

	RecentLoadTask(final GroupListFragment fragment, Dialogs.LoadingDialog progressDialog) {
		this.fragment = fragment;
		this.progressDialog = progressDialog;
	}

	@Override
	protected final Object doInBackground() {
		final List<RecommendItem> chats = new LinkedList<>();
		{
			List<ClassInfo> aClass;
			{
				// Maps each class session id to its sequence; ChatRecencyComparator then uses this
				// map to sort classes with the highest sequence first.
				final Map<String, Long> clsRecentTimes = new HashMap<>();
				for (SessionKey key : ProviderRouter.getInstance(fragment.context).listSessions(SessionType.CLS)) {
					clsRecentTimes.put(key.getSessionId(), key.getSequence());
				}
				aClass = ContactsRepository.getInstance(fragment.context).listCls(false);
				Collections.sort(aClass, new ChatRecencyComparator(this, clsRecentTimes));
			}

			for (final ClassInfo aClass1 : aClass) {
				// Each class item gets time 0, so its place in the list comes only from the sort
				// above.
				chats.add(new RecommendItem(SessionType.CLS, aClass1.getId(), 0, aClass1.getName(), aClass1.getImg()));
			}
		}
		{
			List<Discussion> discussions = new LinkedList<>();
			List<SessionKey> disKeys = ProviderRouter.getInstance(fragment.context).listSessions(SessionType.DIS);
			Map<String, Long> disRecentTimes = new HashMap<>();
			for (final SessionKey key : disKeys) {
				final long time = key.getSequence();
				disRecentTimes.put(key.getSessionId(), time);
			}
			// Discussion ids are the union of ids with a DIS session and ids from the settings
			// list. The set removes duplicates, so an id in both places is loaded once.
			Set<String> disIds = new HashSet<>();
			for (SessionKey imSessionKey : disKeys) {
				disIds.add(imSessionKey.getSessionId());
			}
			for (String id : SettingManager.getInstance(fragment.context).getDisList()) {
				disIds.add(id);
			}
			for (final String value : disIds) {
				// An id the repository cannot resolve to a discussion is dropped.
				final Discussion dis = ContactsRepository.getInstance(fragment.context).getDis(value, false);
				if (dis != null)
					discussions.add(dis);
			}
			Collections.sort(discussions, new DiscussionRecencyComparator(this, disRecentTimes));


			for (Discussion discussion : discussions) {
				List<String> imgs = new LinkedList<>();

				// Collects avatars for the discussion icon, one per member: the user's image, or
				// the default head drawable when the user or the image is missing. It stops after
				// 3, so a discussion with 5 members gets 3 images.
				List<DiscussionMember> disUsrList = ContactsRepository.getInstance(fragment.context).listDisUsr(discussion.getId(), false);
				for (DiscussionMember disUsr : disUsrList) {
					UserInfo userInfo = ContactsRepository.getInstance(fragment.context).getUsr(disUsr.getUsrId());
					if (userInfo != null && userInfo.getImg() != null) {
						imgs.add(userInfo.getImg());
					} else {
						imgs.add("drawable://" + R.drawable.im_default_head);
					}
					if (imgs.size() >= 3) {
						break;
					}
				}
				RecommendItem item = new RecommendItem(
						SessionType.DIS,
						discussion.getId(),
						0,
						discussion.getName(),
						imgs.toArray(new String[0]));
				chats.add(item);
			}
		}
		return chats;
	}

	@Override
	protected final void onPostExecute(final Object aChats) {
		@SuppressWarnings("unchecked")
		final List<RecommendItem> chats = (List<RecommendItem>) aChats;
		progressDialog.dismiss();
		// A null or empty result hides the list and shows the prompt view.
		if (chats == null || chats.size() == 0) {
			fragment.promptView.setVisibility(View.VISIBLE);
			fragment.listView.setVisibility(View.GONE);
		} else {
			fragment.promptView.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
			// A new adapter replaces any earlier one each time the task finishes with items.
			fragment.adapter = new GroupListFragment.GroupAdapter(fragment.context, chats);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.listView.setOnItemClickListener(new RecommendItemClickListener(this));
		}
	}
}
