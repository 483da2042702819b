// Stand-in for Weibo's com.sina.weibo.sdk.exception.WeiboException: a failed Weibo call.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public WeiboException(String message) {
        super(message);
    }
}
