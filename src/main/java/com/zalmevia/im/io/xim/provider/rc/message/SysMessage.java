/*
 * System message content holding a single content string, stored as a JSON object with content and
 * pushContent keys. encode and writeToParcel both emit toJsonString, and the byte[] and Parcel
 * constructors both parse back through fromJsonString, so the wire and parcel forms share one
 * format. obtain builds a message for sending from a content string.
 */
package com.zalmevia.im.io.xim.provider.rc.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sea_monster.core.utils.ParcelUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;

@MessageTag(value = "ME:SysMsg", flag = 0)
public class SysMessage extends RongIMClient.MessageContent implements JsonMessageContent {
    private String content;

    /**
     * Used by obtain; content stays null until setContent runs.
     */
    protected SysMessage() {
        ;
    }

    public SysMessage(Parcel in) {
        fromJsonString(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes the bytes as UTF-8 JSON; any exception is logged and leaves content unset instead of
     * propagating.
     */
    public SysMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
            fromJsonString(jsonStr);
        } catch (Exception e) {
            Log.e(SysMessage.class.getName(), e.getMessage(), e);
        }
    }

    public static SysMessage obtain(String content) {

        SysMessage model = new SysMessage();
        model.setContent(content);

        return model;
    }

    /**
     * android使用
     */
    public static final Parcelable.Creator<SysMessage> CREATOR = new Parcelable.Creator<SysMessage>() {

        @Override
        public SysMessage createFromParcel(Parcel source) {
            return new SysMessage(source);
        }

        @Override
        public SysMessage[] newArray(int size) {
            return new SysMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将自己写到parcel中时
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same JSON as encode so the Parcel constructor can restore it through
        // fromJsonString.
        ParcelUtils.writeToParcel(dest, toJsonString());
    }


    /**
     * 编码时使用
     */
    @Override
    public byte[] encode() {
        // Remains null when serialisation throws, so the caller gets null bytes instead of an
        // exception.
        byte[] data = null;
        try {
            data = this.toJsonString().getBytes("UTF-8");
        } catch (Exception e) {
            Log.e(SysMessage.class.getName(), e.getMessage(), e);
        }
        return data;
    }

    @Override
    public void fromJsonString(String jsonData) {
        try {
            JSONObject json = JSON.parseObject(jsonData);
            // A missing content key leaves content null.
            this.setContent(json.getString("content"));
            this.setPushContent(json.getString("pushContent"));
        } catch (Exception e) {
            // After a parse failure content is cleared, but pushContent is left as it was.
            Log.e(SysMessage.class.getName(), e.getMessage(), e);
            this.setContent(null);
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toJsonString() {

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("content", this.getContent());
        jsonObj.put("pushContent", this.getPushContent());
        return jsonObj.toJSONString();
    }
}
