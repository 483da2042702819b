/*
 * Handles the server reply to a class fetch. It first checks that the account that sent the
 * request is still signed in. It then parses the class, its member rows and the related user
 * profiles from the JSON and writes them all to the local database in one transaction. The caller
 * hears the outcome only after that transaction has closed. HTTP errors, transport exceptions and
 * parse or storage failures all end in onFailure(null).
 */
package com.zalmevia.im.io.contacts;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.callback.Callback;

final class ClsFetchCallback implements ApiClient.ResponseCallback {
    final ContactsRepository owner;
    /**
     * Holds the account id captured when the request was sent, since fetchCls passes selfId here,
     * not the id of a fetched user. onSuccess compares it with the current account.
     */
    final String userId;
    final Callback callback;

    ClsFetchCallback(ContactsRepository owner, String userId, Callback callback) {
        this.owner = owner;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final void onError(int statusCode, Object response) {
        Log.e(ContactsRepository.class.getName(), String.valueOf(response));
        if (callback != null)
            callback.onFailure(null);
    }

    @Override
    public final void onSuccess(Object response) {
        // If the signed-in account changed while the request was in flight, the reply is dropped
        // and nothing is written, so a reply requested by one account is not stored under another.
        if (!userId.equals(AppEnvironment.getInstance(this.owner.context).getAccountId())) {
            if (callback != null)
                callback.onFailure(null);
        } else {
            try {
                ClassInfo retCls = null;
                // The inner try/finally makes endTransaction2 run on every path. If any parse or
                // save throws before markTransactionSuccessful, ending the transaction rolls back
                // every write made so far. The exception then reaches the outer catch and is
                // reported as a failure.
                try {
                    ContactsRepository.beginTransaction2();
                    JSONObject json = (JSONObject)response;
                    JSONObject retClsJson = json.getJSONObject("cls");
                    if (retClsJson != null) {
                        retCls = new ClassInfo(retClsJson.getString("id"), retClsJson.getString("name"), retClsJson.getString("img"), retClsJson.getBoolean("del"));
                        ContactsRepository.saveCls(retCls);
                    }
                    JSONArray clsUsrArray = json.getJSONArray("clsUsrList");
                    if (clsUsrArray != null)
                        for (JSONObject item : (Iterable<JSONObject>)(Iterable)clsUsrArray) {
                            // getLongValue yields 0 when "ct" is missing, rather than null.
                            ClassMember retClsUsr = new ClassMember(item.getString("clsId"), item.getString("usrId"), item.getString("name"), ClassMember.MemberType.getType(item.getString("type")), item.getString("label"), item.getLongValue("ct"), item.getBoolean("del"));
                            ContactsRepository.saveClsUsr(retClsUsr);
                        }
                    JSONArray clsUsrList = json.getJSONArray("usrList");
                    if (clsUsrList != null)
                        for (JSONObject item : (Iterable<JSONObject>)(Iterable)clsUsrList) {
                            final UserInfo retUser = new UserInfo(item.getString("id"), item.getString("img"), item.getString("name"), item.getBoolean("active"), item.getInteger("loc"), item.getBoolean("male"));
                            ContactsRepository.saveUsr(retUser);
                        }
                    ContactsRepository.markTransactionSuccessful();
                } finally {
                    ContactsRepository.endTransaction2();
                }
                // Members and users are still stored when "cls" is missing or null, but the caller
                // gets success only when a class object came back.
                if (callback != null)
                    if (retCls != null)
                        callback.onSuccess(retCls);
                    else
                        callback.onFailure(null);
            } catch (Exception e) {
                Log.e(ContactsRepository.class.getName(), e.getMessage(), e);
                if (callback != null)
                    callback.onFailure(null);
            }
        }
    }

    @Override
    public final void onException(Throwable error) {
        Log.e(ContactsRepository.class.getName(), error.getMessage(), error);
        if (callback != null)
            callback.onFailure(null);
    }
}
