/*
 * Handles the reply to a single-user fetch. When the account that sent the request is still signed
 * in, it builds a UserInfo from the top-level JSON fields, saves it and hands it to the caller. An
 * HTTP error, an exception or an account mismatch is reported as onFailure(null).
 */
package com.zalmevia.im.io.contacts;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.callback.Callback;

final class UsrFetchCallback implements ApiClient.ResponseCallback {
    final ContactsRepository owner;
    /**
     * Holds the account id at request time, since fetchUsr passes selfId here, not the fetched
     * user's id.
     */
    final String userId;
    final Callback callback;

    UsrFetchCallback(ContactsRepository owner, String userId, Callback callback) {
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
        if (!userId.equals(AppEnvironment.getInstance(this.owner.context).getAccountId())) {
            if (callback != null)
                callback.onFailure(null);
        } else {
            try {
                JSONObject json = (JSONObject)response;
                // Unlike the class and friend replies, the user fields sit at the top level of the
                // response and are saved with a single write and no transaction. A response that
                // is not a JSONObject fails the cast and is reported as a failure.
                final UserInfo retUser = new UserInfo(json.getString("id"), json.getString("img"), json.getString("name"), json.getBoolean("active"), json.getInteger("loc"), json.getBoolean("male"));
                ContactsRepository.saveUsr(retUser);
                if (callback != null)
                    callback.onSuccess(retUser);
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
