// Stand-in for WeChat's com.tencent.mm.sdk.modelmsg.WXWebpageObject: a web page to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;

    public WXWebpageObject() {
    }
}
