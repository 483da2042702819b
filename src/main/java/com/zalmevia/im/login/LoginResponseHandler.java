/*
 * Continues login after the version check. A failed check reports a generic error, a false result
 * reports an outdated app, and a true result posts the trimmed id and the MD5 of the trimmed
 * password to the mobile login endpoint, with ImLoginListener handling the reply.
 */
package com.zalmevia.im.login;

import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.Md5Utils;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;
import com.loopj.android.http.RequestParams;

final class LoginResponseHandler implements Callback {
    final LoginManager manager;
    final Callback callback;
    final String userId;
    final String password;

    LoginResponseHandler(LoginManager manager, Callback callback, String userId, String password) {
        this.manager = manager;
        this.callback = callback;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public final void onFailure(Object error) {
        if (callback != null) {
            callback.onFailure(new Pair<>(false, "发生异常"));
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is unboxed as a Boolean. The failure pair's first flag is true only in this
        // outdated-version case, which sets it apart from the other login failures.
        if (!(Boolean) result) {
            if (callback != null) {
                callback.onFailure(new Pair<>(true, "App版本过低"));
            }
        } else {
            // 登陆
            RequestParams params3 = new RequestParams();
            params3.put("id", userId.trim());
            params3.put("passwd", Md5Utils.md5(password.trim()));
            ApiClient.getInstance(manager.context).postRequest("/login/LoginCtrl/mobileLogin.do", params3, new ImLoginListener(this));
        }
    }
}
