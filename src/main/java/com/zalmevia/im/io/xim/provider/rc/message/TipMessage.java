/*
 * Tip message content: a tip string plus an optional Option holding two ints, a color string, an
 * extra string and an Option.Type. It is stored as a JSON object with tip and pushContent, plus a
 * nested option object only when an Option is set. encode and writeToParcel emit that JSON, and
 * the byte[] and Parcel constructors read it back through fromJsonString. The two obtain overloads
 * build a message for sending, with or without an Option. setTip turns null into an empty string,
 * so getTip returns a string once setTip has run.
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

@MessageTag(value = "ME:TipMsg", flag = 3)
public class TipMessage extends RongIMClient.MessageContent implements JsonMessageContent {
    private String tip;
    private Option option;

    /**
     * Used by the obtain overloads; tip and option stay null until the setters run.
     */
    protected TipMessage() {
        ;
    }

    public TipMessage(Parcel in) {
        fromJsonString(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes the bytes as UTF-8 JSON; any exception is logged and swallowed, which can leave the
     * fields null.
     */
    public TipMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
            fromJsonString(jsonStr);
        } catch (Exception e) {
            Log.e(TipMessage.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * 预定义消息类，使用该方法构造消息。
     */
    public static TipMessage obtain(String tip) {

        TipMessage model = new TipMessage();
        model.setTip(tip);
        model.setOption(null);

        return model;
    }

    /**
     * Same as obtain(tip) but attaches the Option, which toJsonString then writes as the nested
     * option object; passing null matches the one-argument form.
     */
    public static TipMessage obtain(String tip, Option option) {
        TipMessage model = new TipMessage();
        model.setTip(tip);
        model.setOption(option);
        return model;
    }

    /**
     * android使用
     */
    public static final Parcelable.Creator<TipMessage> CREATOR = new Parcelable.Creator<TipMessage>() {

        @Override
        public TipMessage createFromParcel(Parcel source) {
            return new TipMessage(source);
        }

        @Override
        public TipMessage[] newArray(int size) {
            return new TipMessage[size];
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
        // Writes the same JSON as encode, which the Parcel constructor reads back through
        // fromJsonString.
        ParcelUtils.writeToParcel(dest, toJsonString());
    }


    /**
     * 编码时使用
     */
    @Override
    public byte[] encode() {
        // Stays null if serialisation throws, so callers get null rather than an exception.
        byte[] data = null;
        try {
            data = this.toJsonString().getBytes("UTF-8");
        } catch (Exception e) {
            Log.e(TipMessage.class.getName(), e.getMessage(), e);
        }
        return data;
    }

    @Override
    public void fromJsonString(String jsonData) {
        try {
            JSONObject json = JSON.parseObject(jsonData);
            this.setTip(json.getString("tip"));
            // getJSONObject returns null when the option key is absent, which is how a tip without
            // an Option round-trips.
            JSONObject optionObj = json.getJSONObject("option");
            if (optionObj != null) {
                // Missing start, end or type keys read as 0 through getIntValue, and type 0 or any
                // code other than 1 becomes UNKNOWN; e.g. {"type":1} gives NEW_FRIEND.
                this.setOption(new Option(
                        optionObj.getIntValue("start"),
                        optionObj.getIntValue("end"),
                        optionObj.getString("color"),
                        optionObj.getString("extra"),
                        Option.Type.getType(optionObj.getIntValue("type"))
                ));
            } else {
                this.setOption(null);
            }
            this.setPushContent(json.getString("pushContent"));
        } catch (Exception e) {
            // On failure the tip becomes the empty string through setTip and the option is
            // dropped; pushContent keeps its previous value.
            Log.e(TipMessage.class.getName(), e.getMessage(), e);
            this.setTip(null);
            this.setOption(null);
        }
    }

    public Option getOption() {
        return option;
    }

    public String getTip() {
        return tip;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public void setTip(String tip) {
        // Null is stored as the empty string, so toJsonString writes a string tip even when none
        // was given.
        if (tip == null) {
            tip = "";
        }
        this.tip = tip;
    }

    @Override
    public String toJsonString() {

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("tip", this.getTip());
        // The option object is written only when an Option is set, matching the null check in
        // fromJsonString.
        if (this.getOption() != null) {
            JSONObject optionObj = new JSONObject();
            optionObj.put("start", this.getOption().getStart());
            optionObj.put("end", this.getOption().getEnd());
            optionObj.put("color", this.getOption().getColor());
            optionObj.put("extra", this.getOption().getExtra());
            // Option.Type is written as its int code and mapped back by Option.Type.getType.
            optionObj.put("type", this.getOption().getType().getValue());
            jsonObj.put("option", optionObj);
        }
        jsonObj.put("pushContent", this.getPushContent());
        return jsonObj.toJSONString();
    }

    /**
     * Extra tip data carried in the nested option object; it has no setters, so its values come
     * only from the constructor.
     */
    public static class Option {

        int start;
        int end;
        String color;
        String extra;
        Type type;

        public Option(int start, int end, String color, String extra, Type type) {
            this.start = start;
            this.end = end;
            this.color = color;
            this.extra = extra;
            this.type = type;
        }

        public String getColor() {
            return color;
        }

        public int getEnd() {
            return end;
        }

        public String getExtra() {
            return extra;
        }

        public int getStart() {
            return start;
        }

        public Type getType() {
            return type;
        }

        /**
         * Codes for the Option kind: 0 is UNKNOWN and 1 is NEW_FRIEND.
         */
        public enum Type {
            UNKNOWN(0),
            NEW_FRIEND(1);

            int value;

            Type(int i) {
                this.value = i;
            }

            public final int getValue() {
                return this.value;
            }

            /**
             * Only 1 is recognised; any other int, including 0 or a negative value, gives UNKNOWN
             * and never null.
             */
            public static Type getType(int i) {
                if (i == NEW_FRIEND.getValue()) {
                    return NEW_FRIEND;
                }
                return UNKNOWN;
            }
        }
    }
}
