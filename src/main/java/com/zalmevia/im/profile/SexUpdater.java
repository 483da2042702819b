/*
 * Context-holding singleton that sends the user's sex to the server: updateSex posts the logic
 * token and the flag to the update endpoint, and SexUpdateToastListener toasts on failure. Its
 * context is also read by the profile listeners.
 */
package com.zalmevia.im.profile;

import android.content.Context;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.loopj.android.http.RequestParams;

public final class SexUpdater {
    static SexUpdater instance;
    public Context context;

    private SexUpdater(Context context) {
        this.context = context;
    }

    public static synchronized SexUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new SexUpdater(context);
        }
        return instance;
    }

    public final void updateSex(Boolean isMale) {
        // isMale is unboxed, so null throws NullPointerException; true is sent as "1", false as
        // "0".
        int male = isMale ? 1 : 0;
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(context).getLogicToken());
        params.put("male", String.valueOf(male));
        ApiClient.getInstance(context).postRequest("/usr/UsrCtrl/updateSex.do", params, new SexUpdateToastListener(this));
    }
}
