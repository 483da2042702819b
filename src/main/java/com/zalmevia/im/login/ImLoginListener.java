/*
 * Receives the server's answer to the login request. On success it reads logic, im, call, ps and
 * cm from the JSON body and connects the IM provider with the im value, passing all five to
 * ImConnectCallback. HTTP errors and exceptions reach the caller as failure pairs flagged false,
 * with the status code and error in the message for HTTP errors.
 */
package com.zalmevia.im.login;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.provider.rongcloud.RongImProvider;
import com.zalmevia.im.util.Pair;

final class ImLoginListener implements ApiClient.ResponseCallback {
    final LoginResponseHandler loginHandler;

    ImLoginListener(LoginResponseHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public final void onError(int statusCode, Object error) {
        if (loginHandler.callback != null) {
            loginHandler.callback.onFailure(new Pair<>(false, String.format("登入错误 code：%d msg：%s", statusCode, error)));
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // The body is cast to a JSON object; a missing key yields a null string here rather than
        // an error.
        JSONObject json = (JSONObject) result;
        String logic = json.getString("logic");
        final String im = json.getString("im");
        String call = json.getString("call");
        String ps = json.getString("ps");
        String cm = json.getString("cm");

        RongImProvider.getInstance(loginHandler.manager.context).connect(im, new ImConnectCallback(this, logic, im, call, ps, cm));
    }

    @Override
    public final void onException(Throwable t) {
        if (loginHandler.callback != null) {
            loginHandler.callback.onFailure(new Pair<>(false, "网络连接错误"));
        }
    }
}
