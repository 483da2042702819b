// Stand-in for Weibo's com.sina.weibo.sdk.auth.Oauth2AccessToken: the token a sign-in gives,
// read from the "access_token" value of the sign-in's result.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

    private final String token;

    private Oauth2AccessToken(String token) {
        this.token = token;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        return new Oauth2AccessToken(values != null ? values.getString("access_token") : null);
    }

    /**
     * Null when the result held none.
     */
    public String getToken() {
        return token;
    }
}
