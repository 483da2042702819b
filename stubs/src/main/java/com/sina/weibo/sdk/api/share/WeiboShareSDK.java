// Stand-in for Weibo's com.sina.weibo.sdk.api.share.WeiboShareSDK. Weibo counts as not
// installed: the IWeiboShareAPI it makes registers nothing and shares nothing (sendRequest
// returns false; when there is no token, the sign-in it would need fails at once through the
// listener's onWeiboException), and finds no Weibo answer in any intent (handleWeiboResponse
// returns false and calls no handler).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public final class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new NotInstalled();
    }

    private static final class NotInstalled implements IWeiboShareAPI {

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                                   String token, WeiboAuthListener listener) {
            if ((token == null || token.length() == 0) && listener != null) {
                listener.onWeiboException(new WeiboException("Weibo is not installed"));
            }
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return false;
        }
    }
}
