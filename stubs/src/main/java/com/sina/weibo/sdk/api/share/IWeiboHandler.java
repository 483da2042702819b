// Stand-in for Weibo's com.sina.weibo.sdk.api.share.IWeiboHandler: holds Response, which
// receives the answer IWeiboShareAPI.handleWeiboResponse finds in an intent from Weibo.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
