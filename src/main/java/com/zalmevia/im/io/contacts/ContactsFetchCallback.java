/*
 * Handles the response to a request for a single discussion and stores what it returns. On success
 * it first checks that the token it was built with still equals the current account id. It then
 * writes the discussion, its members and the listed users to ContactsRepository inside one
 * transaction. Finally it reports to the optional Callback: the Discussion goes to onSuccess,
 * while an HTTP error, an exception, an account mismatch or a response without a "dis" object ends
 * in onFailure(null). Every method checks callback for null before using it.
 */
package com.zalmevia.im.io.contacts;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;

import java.util.Iterator;

final class ContactsFetchCallback implements ApiClient.ResponseCallback {
	final ContactsRepository listener;
	final String token;
	final Callback callback;

	ContactsFetchCallback(ContactsRepository contactsRepository,
			String token, Callback callback) {
		this.listener = contactsRepository;
		this.token = token;
		this.callback = callback;
	}

	@Override
	public final void onError(int statusCode, Object msg) {
		Log.e(ContactsRepository.class.getName(), String.valueOf(msg));
		if (this.callback != null) {
			this.callback.onFailure(null);
		}
	}

	@Override
	public final void onSuccess(Object data) {
		// A response that arrives after the current account id no longer equals token is dropped
		// without writing anything.
		if (!this.token.equals(AppEnvironment.getInstance(this.listener.context).getAccountId())) {
			if (this.callback != null) {
				this.callback.onFailure(null);
			}
		} else {
			try {
				Discussion dis = null;
				// The inner try/finally ends the transaction even when parsing throws, and the
				// outer catch then turns that exception into onFailure.
				try {
					this.listener.beginTransaction2();
					JSONObject jsonRes = (JSONObject) data;
					JSONObject disJson = jsonRes.getJSONObject("dis");
					if (disJson != null) {
						dis = new Discussion(disJson.getString("id"),
								disJson.getString("createId"),
								disJson.getString("name"),
								disJson.getBoolean("del").booleanValue());
						this.listener.saveDis(dis);
					}

					// A missing list is skipped, but each element is cast to JSONObject, so a
					// non-object entry throws and aborts all three sections.
					JSONArray disUsrArr = jsonRes.getJSONArray("disUsrList");
					if (disUsrArr != null) {
						Iterator localIterator = disUsrArr.iterator();
						while (localIterator.hasNext()) {
							JSONObject json = (JSONObject) localIterator.next();
							DiscussionMember disMember = new DiscussionMember(
									json.getString("disId"),
									json.getString("usrId"), json.getString("name"),
									json.getLongValue("ct"), json.getBoolean("del")
											.booleanValue());
							this.listener.saveDisUsr(disMember);
						}
					}
					JSONArray usrArr = jsonRes.getJSONArray("usrList");
					if (usrArr != null) {
						Iterator localIterator = usrArr.iterator();
						while (localIterator.hasNext()) {
							JSONObject usrJson = (JSONObject) localIterator.next();
							UserInfo usr = new UserInfo(usrJson.getString("id"),
									usrJson.getString("img"), usrJson.getString("name"),
									usrJson.getBoolean("active").booleanValue(), 
									usrJson.getInteger("loc").intValue(),
									usrJson.getBoolean("male").booleanValue());
							this.listener.saveUsr(usr);
						}
					}
					// This is reached only when every section has been parsed and saved, so a
					// failure anywhere leaves the transaction ended without being marked
					// successful.
					this.listener.markTransactionSuccessful();
				} finally {
					this.listener.endTransaction2();
				}
				if (this.callback != null) {
					// The result depends only on "dis": a response carrying only member and user
					// lists still reports failure after saving them.
					if (dis != null) {
						this.callback.onSuccess(dis);
					} else {
						this.callback.onFailure(null);
					}
				}
			} catch (Exception thrEx) {
				Log.e(ContactsRepository.class.getName(), thrEx.getMessage(), thrEx);
				if (this.callback != null) {
					this.callback.onFailure(null);
				}
			}
		}
	}

	@Override
	public final void onException(Throwable cause) {
		Log.e(ContactsRepository.class.getName(), cause.getMessage(), cause);
		if (this.callback != null) {
			this.callback.onFailure(null);
		}
	}
}
