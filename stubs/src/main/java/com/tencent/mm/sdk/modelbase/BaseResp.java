// Stand-in for WeChat's com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer to a request.
// The stand-in never makes one, since nothing is sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = 1;
        int ERR_AUTH_DENIED = 2;
    }

    public int errCode;
}
