/*
 * Builds the list shown by GroupListActivity: all classes first, then discussions, each part
 * sorted by the sequence of its chat session, highest first. Classes come from the contacts
 * repository. Discussion ids come from existing discussion sessions joined with the ids kept by
 * SettingManager, and only ids the repository can resolve are kept. onPostExecute hides the
 * loading dialog and then either shows the empty prompt or installs a new adapter and the click
 * listener that opens a chat.
 */
package com.zalmevia.im.activity.discussion;

import android.view.View;

import com.zalmevia.im.activity.discussion.GroupListActivity.GroupItem;
import com.zalmevia.im.async.AsyncTask2;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.Discussion;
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

final class GroupListLoadTask extends AsyncTask2 {

	final GroupListActivity activity;
	final Dialogs.LoadingDialog dialog;
	
	GroupListLoadTask(final GroupListActivity activity, final Dialogs.LoadingDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	protected final Object doInBackground(){
		final List<GroupItem> result = new LinkedList<GroupItem>();
		
		//load classes
		final Map<String, Long> clsRecency = new HashMap<String, Long>();
		final List<SessionKey> clsSSionKeys = ProviderRouter.getInstance(activity).listSessions(SessionType.CLS);
		for(final SessionKey sessionKey : clsSSionKeys){
			clsRecency.put(sessionKey.getSessionId(), sessionKey.getSequence());
		}
		
		final List<ClassInfo> classList = ContactsRepository.getInstance(activity).listCls(false);
		// Sorted before wrapping, so the class part of the result keeps this order.
		Collections.sort(classList, new ClassRecencyComparator(this, clsRecency));
		
		for(final ClassInfo clsInfo : classList){
			final GroupItem item = activity.new GroupItem(clsInfo.getId(), clsInfo.getImg(), clsInfo.getName(), GroupListActivity.GroupType.CLS);
			result.add(item);
		}
		
		//load discussions
		final List<Discussion> disList = new LinkedList<Discussion>();
		final List<SessionKey> disSessionKeys = ProviderRouter.getInstance(activity).listSessions(SessionType.DIS);
		final Map<String, Long> dissRecency = new HashMap<String, Long>();
		for(final SessionKey session : disSessionKeys){
			dissRecency.put(session.getSessionId(), session.getSequence());
		}
		
		//also include the discussion ids kept in the settings
		final Set<String> disIds = new HashSet<String>();
		for(final SessionKey session : disSessionKeys){
			disIds.add(session.getSessionId());
		}
		
		final List<String> disFromServer = SettingManager.getInstance(activity).getDisList();
		for(final String did : disFromServer){
			disIds.add(did);
		}
		
		for(final String did : disIds){
			final Discussion discussion = ContactsRepository.getInstance(activity).getDis(did, false);
			// Ids with no stored discussion are dropped instead of shown.
			if (null != discussion) {
				disList.add(discussion);
			}
		}
		
		Collections.sort(disList, new DiscussRecencyComparator(this, dissRecency));
		for(final Discussion dis : disList){
			// Discussions carry no image, unlike classes.
			final GroupItem item = activity.new GroupItem(dis.getId(), null, dis.getName(), GroupListActivity.GroupType.DIS);
			result.add(item);
		}
		
		return result;
	}
	
	
	@SuppressWarnings("rawtypes")
	@Override
	protected final void onPostExecute(final Object data){
		final List groups = (List)data;
		dialog.dismiss();
		// An empty result, meaning no classes and no resolvable discussions, shows the prompt
		// instead of the list.
		if(groups == null || groups.size() == 0){
			activity.promptView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}else{
			activity.promptView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			// A new adapter replaces any earlier one and is stored on the activity.
			activity.adapter = new GroupListActivity.GroupListAdapter(activity, groups);
			activity.listView.setAdapter(activity.adapter);
			activity.listView.setOnItemClickListener(new GroupItemClickListener(this));
		}
	}
}
