/*
 * Handles the reply to a friend fetch. If the requesting account is still signed in, it stores the
 * friend relation and the user profile from the JSON inside one database transaction, then reports
 * both to the caller as a pair. Either half may be absent, and the pair then carries null for it.
 * HTTP errors, transport exceptions and parse or storage failures all end in onFailure(null).
 */
package com.zalmevia.im.io.contacts;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

final class FriFetchCallback implements ApiClient.ResponseCallback {
    final ContactsRepository owner;
    /**
     * Holds the account id that sent the request, not the friend's id; fetchFri passes selfId
     * here.
     */
    final String userId;
    final Callback callback;

    FriFetchCallback(ContactsRepository owner, String userId, Callback callback) {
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
        // A reply that arrives after the account changed is discarded without writing anything.
        if (!userId.equals(AppEnvironment.getInstance(this.owner.context).getAccountId())) {
            if (callback != null)
                callback.onFailure(null);
        } else {
            try {
                Friend retFri = null;
                // Set when either "fri" or "usr" is present, so a reply with only a profile still
                // counts as success. For example, no "fri" with a "usr" yields Pair(null, user). A
                // reply with neither gives onFailure.
                boolean found = false;
                UserInfo retUser = null;
                try {
                    ContactsRepository.beginTransaction2();
                    JSONObject json = (JSONObject)response;
                    JSONObject retFriJson = json.getJSONObject("fri");
                    if (retFriJson != null) {
                        found = true;
                        retFri = new Friend(retFriJson.getString("usrId1"), retFriJson.getString("name"), retFriJson.getBoolean("del"));
                        ContactsRepository.saveFri(retFri);
                    }
                    JSONObject retUserJson = json.getJSONObject("usr");
                    if (retUserJson != null) {
                        found = true;
                        retUser = new UserInfo(retUserJson.getString("id"), retUserJson.getString("img"), retUserJson.getString("name"), retUserJson.getBoolean("active"), retUserJson.getInteger("loc"), retUserJson.getBoolean("male"));
                        ContactsRepository.saveUsr(retUser);
                    }
                    // Reached only when both optional saves completed. If either throws,
                    // endTransaction2 in the finally discards the friend row along with any
                    // profile already written.
                    ContactsRepository.markTransactionSuccessful();
                } finally {
                    ContactsRepository.endTransaction2();
                }
                if (callback != null)
                    if (found)
                        callback.onSuccess(new Pair<>(retFri, retUser));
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
