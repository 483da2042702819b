// Stand-in for Weibo's com.sina.weibo.sdk.api.share.BaseResponse: Weibo's answer to a share
// (errCode 0 shared, 1 cancelled, 2 failed). The stand-in never makes one, since nothing is
// sent to Weibo.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;

    public BaseResponse() {
    }
}
