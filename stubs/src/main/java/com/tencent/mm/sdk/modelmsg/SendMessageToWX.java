// Stand-in for WeChat's com.tencent.mm.sdk.modelmsg.SendMessageToWX: the share request (Req).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        /**
         * Share into a chat.
         */
        public static final int WXSceneSession = 0;
        /**
         * Share onto the timeline.
         */
        public static final int WXSceneTimeline = 1;

        static final int TYPE = 1;

        public WXMediaMessage message;
        public int scene;

        public Req() {
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
