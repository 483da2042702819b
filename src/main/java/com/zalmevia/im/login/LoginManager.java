/*
 * Login entry point: a context-holding singleton whose login first checks the app version and,
 * through LoginResponseHandler, sends the login request only when that check passes.
 */
package com.zalmevia.im.login;

import android.content.Context;

import com.zalmevia.im.io.upgrade.ApkInstallHelper;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

/**
 * 登陆入口
 */
public final class LoginManager {
    static LoginManager instance;
    Context context;

    private LoginManager(Context context) {
        this.context = context;
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            // Only the first context passed is kept; later calls return the same instance whatever
            // context they pass.
            instance = new LoginManager(context);
        }
        return instance;
    }

    public final void login(String userId, String password, Callback<Void, Pair<Boolean, String>> callback) {
        // 登录之前，检测一下版本号
        ApkInstallHelper.getInstance(context).checkVersion(false, new LoginResponseHandler(this, callback, userId, password));
    }
}
