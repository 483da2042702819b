package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * Implementations run inside the dispatcher's lock. Any exception they throw is caught and logged
 * by the dispatcher.
 */
public interface MessageHandler {

    /**
     * 处理 push 消息
     * @param context context
     * @param uid uid of the message
     * @param time message time
     * @param extra complex extra data
     */
    public void handle(Context context, String uid, long time, JSONObject extra);
}
