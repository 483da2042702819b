/*
 * Prepares and sends the contacts sync request. doInBackground merges discussion ids from
 * ProviderRouter's DIS sessions and from SettingManager's discussion list. It returns them joined
 * with commas, or null when there are none. onPostExecute posts the token, plus disIds when
 * present, to the sync endpoint. The ContactsSyncCallback it attaches reads listener and userId
 * from this task.
 */
package com.zalmevia.im.io.contacts;

import com.zalmevia.im.async.AsyncTask2;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ContactsSyncTask extends AsyncTask2 {
	final ContactsRepository listener;
	final String token;
	final String userId;

	ContactsSyncTask(ContactsRepository contactsRepository, String token, String userId) {
		super();
		this.listener = contactsRepository;
		this.token = token;
		this.userId = userId;
	}

	@Override
	protected final Object doInBackground() {
		// A HashSet sends an id found in both sources only once, in no fixed order; for example,
		// sessions {a, b} and settings {b, c} give three ids.
		Set<String> disSet = new HashSet<String>();
		List<SessionKey> sessions = ProviderRouter.getInstance(this.listener.context).listSessions(SessionType.DIS);
		for (SessionKey sessionKey : sessions) {
			disSet.add(sessionKey.getSessionId());
		}
		for (String str : SettingManager.getInstance(this.listener.context).getDisList()) {
			disSet.add(str);
		}
		if (disSet.size() != 0) {
			return StringUtils.joinArray(disSet.toArray(new String[0]), ",");
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String disIdsStr = (String) result;
		RequestParams params = new RequestParams();
		params.put("token", this.token);
		// With no ids, the disIds parameter is left out entirely rather than sent empty.
		if (disIdsStr != null) {
			params.put("disIds", disIdsStr);
		}
		ApiClient.getInstance(this.listener.context).postRequest(
				"/contacts/ContactsCtrl/sync.do", params,
				new ContactsSyncCallback(this));
	}
}
