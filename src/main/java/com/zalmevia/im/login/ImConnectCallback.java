/*
 * Handles the result of connecting to the IM server after the login request succeeds. On success
 * it saves the user id with the five server values, initialises the private and shared databases,
 * syncs contacts, pushes public-service focus, requests the user's own profile, and then reports
 * success to the login caller. On failure it reports a connection error as a pair flagged false.
 * All login state is reached through the parent listener's loginHandler.
 */
package com.zalmevia.im.login;

import com.zalmevia.im.profile.SelfInfoListener;
import com.zalmevia.im.profile.SexUpdater;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.database.LimDatabaseManager;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;
import com.loopj.android.http.RequestParams;

final class ImConnectCallback implements Callback {
    final ImLoginListener parent;
    final String logic;
    final String im;
    final String call;
    final String ps;
    final String cm;

    ImConnectCallback(ImLoginListener parent, String logic, String im, String call, String ps, String cm) {
        this.parent = parent;
        this.logic = logic;
        this.im = im;
        this.call = call;
        this.ps = ps;
        this.cm = cm;
    }

    @Override
    public final void onFailure(Object error) {
        if (parent.loginHandler.callback != null) {
            parent.loginHandler.callback.onFailure(new Pair<>(false, "IM 服务器连接错误"));
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // Saved before the other steps; the profile request below reads its token back from this
        // same environment.
        AppEnvironment.getInstance(parent.loginHandler.manager.context).saveSettings(parent.loginHandler.userId, logic, im, call, ps, cm);
        PrivateDatabaseManager.init(parent.loginHandler.manager.context);
        LimDatabaseManager.init(parent.loginHandler.manager.context);
        ContactsRepository.getInstance(parent.loginHandler.manager.context).syncContacts();
        PsManager.getInstance(parent.loginHandler.manager.context).pushFocus();
        // 拉取自己的资料
        SexUpdater sexUpdater = SexUpdater.getInstance(parent.loginHandler.manager.context);
        ApiClient.getInstance(sexUpdater.context).postRequest("/usr/UsrCtrl/self.do",
                new RequestParams("token", AppEnvironment.getInstance(sexUpdater.context).getLogicToken()),
                new SelfInfoListener(sexUpdater));
        // Success is reported without waiting for the profile request, whose reply arrives later
        // through SelfInfoListener.
        if (parent.loginHandler.callback != null) {
            parent.loginHandler.callback.onSuccess(null);
        }
    }
}
