// Stand-in for WeChat's com.tencent.mm.sdk.modelmsg.WXMediaMessage: what a share shows (title,
// description, thumbnail bytes) around the shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
