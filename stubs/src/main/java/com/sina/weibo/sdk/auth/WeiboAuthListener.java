// Stand-in for Weibo's com.sina.weibo.sdk.auth.WeiboAuthListener: told how a Weibo sign-in
// ended.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
