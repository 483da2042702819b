/*
 * Card message content carrying an id, a name, an image string and a card Type, stored as one JSON
 * object with those keys plus pushContent. Both transport paths share that JSON: encode and
 * writeToParcel emit toJsonString, while the byte[] and Parcel constructors feed the text back
 * through fromJsonString. obtain builds a new message for sending. The type travels as its int
 * code and is mapped back through Type.getValue, with unrecognised codes becoming UNKNOWN_CARD.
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

@MessageTag(value = "ME:CardMsg", flag = 3)
public class CardMessage extends RongIMClient.MessageContent implements JsonMessageContent {
    /**
     * Card kinds, each with the int code written to the JSON "type" field and a display
     * description; codes 0 to 3 are in use.
     */
    public enum Type {
        UNKNOWN_CARD(0, "未知类型"),
        PRI_CARD(1, "个人名片"),
        CLS_CARD(2, "班级名片"),
        PS_CARD(3, "公众号名片");

        int value;
        String desc;

        Type(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Linear search over values(); a null argument or a code with no match gives UNKNOWN_CARD
         * rather than null, e.g. 2 gives CLS_CARD and 9 gives UNKNOWN_CARD.
         */
        public static Type getValue(Integer value) {
            if (value != null) {
                for (Type type : Type.values()) {
                    // type.getValue() is an int, so value is unboxed here, which is why the null
                    // check above must come first.
                    if (type.getValue() == value) return type;
                }
                return UNKNOWN_CARD;
            }
            return UNKNOWN_CARD;
        }
    }

    private String id;
    private String name;
    private String img;
    private Type type;

    /**
     * Used by obtain; every field, including type, stays null until the setters run.
     */
    protected CardMessage() {
        ;
    }

    /**
     * Reads back the JSON string written by writeToParcel and parses it the same way as decoded
     * wire bytes.
     */
    public CardMessage(Parcel in) {
        fromJsonString(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes the bytes as UTF-8 JSON; any exception, such as one from null data, is logged and
     * leaves the fields unset instead of being thrown.
     */
    public CardMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
            fromJsonString(jsonStr);
        } catch (Exception e) {
            Log.e(CardMessage.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * 预定义消息类，使用该方法构造消息。
     */
    public static CardMessage obtain(String id, String name, String img, Type type) {

        CardMessage model = new CardMessage();
        model.setId(id);
        model.setName(name);
        model.setImg(img);
        model.setType(type);

        return model;
    }

    /**
     * android使用
     */
    public static final Parcelable.Creator<CardMessage> CREATOR = new Parcelable.Creator<CardMessage>() {

        @Override
        public CardMessage createFromParcel(Parcel source) {
            return new CardMessage(source);
        }

        @Override
        public CardMessage[] newArray(int size) {
            return new CardMessage[size];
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
        // The parcel carries the same JSON text as encode, so the Parcel constructor can restore
        // it with fromJsonString.
        ParcelUtils.writeToParcel(dest, toJsonString());
    }


    /**
     * 编码时使用
     */
    @Override
    public byte[] encode() {
        // Stays null if building or encoding the JSON throws, so callers get null bytes rather
        // than an exception.
        byte[] data = null;
        try {
            data = this.toJsonString().getBytes("UTF-8");
        } catch (Exception e) {
            Log.e(CardMessage.class.getName(), e.getMessage(), e);
        }
        return data;
    }

    @Override
    public void fromJsonString(String jsonData) {
        try {
            JSONObject json = JSON.parseObject(jsonData);
            this.setId(json.getString("id"));
            this.setName(json.getString("name"));
            this.setImg(json.getString("img"));
            // getIntValue yields 0 for a missing type key, so the card falls back to UNKNOWN_CARD;
            // e.g. {"type":3} gives PS_CARD.
            this.setType(Type.getValue(json.getIntValue("type")));
            this.setPushContent(json.getString("pushContent"));
        } catch (Exception e) {
            // On a parse failure the card fields are cleared and type becomes UNKNOWN_CARD through
            // setType, while pushContent keeps whatever it already held.
            Log.e(CardMessage.class.getName(), e.getMessage(), e);
            this.setId(null);
            this.setName(null);
            this.setImg(null);
            this.setType(null);
        }
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Type type) {
        // Null is mapped to UNKNOWN_CARD, so once setType has run, toJsonString can call getValue
        // on the type without a null check.
        if (type == null) {
            this.type = Type.UNKNOWN_CARD;
        } else {
            this.type = type;
        }
    }

    @Override
    public String toJsonString() {

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("id", this.getId());
        jsonObj.put("name", this.getName());
        jsonObj.put("img", this.getImg());
        // The enum is written as its int code, which fromJsonString maps back with Type.getValue.
        jsonObj.put("type", this.getType().getValue());
        jsonObj.put("pushContent", this.getPushContent());
        return jsonObj.toJSONString();
    }
}
