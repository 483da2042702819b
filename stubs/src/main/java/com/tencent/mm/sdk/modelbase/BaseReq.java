// Stand-in for WeChat's com.tencent.mm.sdk.modelbase.BaseReq: a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /**
     * Tells one request from another.
     */
    public String transaction;

    public abstract int getType();
}
