/*
 * Applies the contacts sync response to the local store, but only while the task's userId still
 * equals the current account id. Within one repository transaction it clears and refills friends,
 * classes and class members. It then saves discussions, discussion members and users without a
 * prior clear, and calls passAcceptedFriAsks and passJoinedClsAsks. It records both sync times,
 * marks the transaction successful and posts BooleanPair(false, true) on the default EventBus.
 * Request errors and exceptions are only logged, and nothing reports back to a caller.
 */
package com.zalmevia.im.io.contacts;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;

import java.util.Iterator;

import de.greenrobot.event.EventBus;

final class ContactsSyncCallback implements ApiClient.ResponseCallback {

	final ContactsSyncTask task;

	ContactsSyncCallback(ContactsSyncTask contactsSyncTask) {
		this.task = contactsSyncTask;
	}

	@Override
	public final void onError(int statusCode, Object msg) {
		// Only the status code is logged; msg is ignored.
		Log.e(ContactsRepository.class.getName(), "同步失败Code: " + statusCode);
	}

	@Override
	public final void onSuccess(Object data) {
		if (this.task.userId.equals(AppEnvironment.getInstance(this.task.listener.context).getAccountId())) {
			JSONObject jsonRes = (JSONObject) data;
			// The transaction is begun before the try, so the finally always ends it once it has
			// started.
			this.task.listener.beginTransaction2();
			try {
				// All six lists are required. If one is absent, getJSONArray yields null and the
				// iterator call throws, so the transaction ends unmarked and the exception leaves
				// onSuccess.
				this.task.listener.clearFri();
				Iterator<?> localIterator = ((JSONArray) jsonRes.getJSONArray("friList")).iterator();

				Friend fri;
				while (localIterator.hasNext()) {
					JSONObject json = (JSONObject) localIterator.next();
					fri = new Friend(json.getString("usrId1"), json.getString("name"),
							json.getBoolean("del").booleanValue());
					this.task.listener.saveFri(fri);
				}

				this.task.listener.clearCls();
				localIterator = ((JSONArray) jsonRes.getJSONArray("clsList")).iterator();

				ClassInfo clsInfo;
				while (localIterator.hasNext()) {
					JSONObject json = (JSONObject) localIterator.next();
					clsInfo = new ClassInfo(json.getString("id"),
							json.getString("name"), json.getString("img"),
							json.getBoolean("del").booleanValue());
					this.task.listener.saveCls(clsInfo);
				}

				this.task.listener.clearClsUsr();
				localIterator = ((JSONArray) jsonRes.getJSONArray("clsUsrList")).iterator();

				ClassMember clsMember;
				while (localIterator.hasNext()) {
					JSONObject json = (JSONObject) localIterator.next();
					// The type string goes through MemberType.getType(String), where anything
					// other than CREATOR or MANAGER becomes PLAIN. A null label is replaced by
					// that type's default.
					clsMember = new ClassMember(json.getString("clsId"), json.getString("usrId"),
							json.getString("name"),
							ClassMember.MemberType.getType(json.getString("type")),
							json.getString("label"),
							json.getLongValue("ct"),
							json.getBoolean("del").booleanValue());
					this.task.listener.saveClsUsr(clsMember);
				}

				// Unlike the three sections above, no clear call precedes discussions, discussion
				// members or users.
				localIterator = ((JSONArray) jsonRes.getJSONArray("disList")).iterator();

				Discussion dis;
				while (localIterator.hasNext()) {
					JSONObject json = (JSONObject) localIterator.next();
					dis = new Discussion(json.getString("id"),
							json.getString("createId"),
							json.getString("name"),
							json.getBoolean("del").booleanValue());
					this.task.listener.saveDis(dis);
				}
				
				localIterator = ((JSONArray) jsonRes.getJSONArray("disUsrList")).iterator();

				DiscussionMember disMember;
				while (localIterator.hasNext()) {
					JSONObject json = (JSONObject) localIterator.next();
					disMember = new DiscussionMember(json.getString("disId"),
							json.getString("usrId"),
							json.getString("name"), json.getLongValue("ct"),
							json.getBoolean("del").booleanValue());
					this.task.listener.saveDisUsr(disMember);
				}

				localIterator = ((JSONArray) jsonRes.getJSONArray("usrList")).iterator();

				UserInfo usr;
				while (localIterator.hasNext()) {
					JSONObject json = (JSONObject) localIterator.next();
					usr = new UserInfo(json.getString("id"), json.getString("img"),
							json.getString("name"), json.getBoolean("active").booleanValue(),
							json.getInteger("loc").intValue(), json.getBoolean("male").booleanValue());
					this.task.listener.saveUsr(usr);
				}

				this.task.listener.passAcceptedFriAsks();
				this.task.listener.passJoinedClsAsks();

				// The local time comes from the device clock. The server time is the response's
				// "time" field read with getLongValue, so a missing field stores 0. Both are keyed
				// by the current account id, which equals task.userId on this path.
				LocalStore.MiscPrefs.getInstance(this.task.listener.context).setLastLocalSyncTime(
						AppEnvironment.getInstance(this.task.listener.context).getAccountId(), System.currentTimeMillis());
				LocalStore.MiscPrefs.getInstance(this.task.listener.context).setLastServerSyncTime(
						AppEnvironment.getInstance(this.task.listener.context).getAccountId(), jsonRes.getLongValue("time"));
				// The commit is marked only after both timestamps are stored, and the event is
				// posted before the finally ends the transaction.
				this.task.listener.markTransactionSuccessful();
				EventBus.getDefault().post(new BooleanPair(false, true));
			} finally {
				this.task.listener.endTransaction2();
			}
		}
	}

	@Override
	public final void onException(Throwable cause) {
		Log.e(ContactsRepository.class.getName(), cause.getMessage(), cause);
	}
}
