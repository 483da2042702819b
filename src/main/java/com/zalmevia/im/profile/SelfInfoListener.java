/*
 * Handles the reply to the request for the user's own profile. It builds a UserInfo from the JSON
 * fields, keeps image, name, location and sex in a SelfInfo, saves that through SelfManager, and
 * posts BooleanPair(false, true) on the default event bus. HTTP errors and exceptions show a short
 * toast instead.
 */
package com.zalmevia.im.profile;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.io.self.model.SelfInfo;

import de.greenrobot.event.EventBus;

public final class SelfInfoListener implements ApiClient.ResponseCallback {
    final SexUpdater owner;

    public SelfInfoListener(SexUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int statusCode, Object error) {
        Toast.makeText(owner.context, error.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        // With these getters a missing boolean reads as false and a missing int as 0, while a
        // missing string reads as null.
        UserInfo info = new UserInfo(
                json.getString("id"),
                json.getString("img"),
                json.getString("name"),
                json.getBooleanValue("active"),
                json.getIntValue("loc"),
                json.getBooleanValue("male"));
        SelfInfo infoModel =
                new SelfInfo(info.getImg(), info.getName(), info.getLoc(), info.isMale());
        SelfManager.getInstance(owner.context);
        SelfManager.saveSelf(infoModel);
        // Posted after the save, so subscribers handling the event run after the profile is
        // stored.
        EventBus.getDefault().post(new BooleanPair(false, true));
    }

    @Override
    public final void onException(Throwable t) {
        Toast.makeText(owner.context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
