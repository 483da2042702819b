/*
 * Carries a card record (kind, id, optional image, name and extra text) as custom chat message
 * content. There are three ways to build one: obtain builds a card to send, the byte-array
 * constructor parses the UTF-8 JSON that encode produces, and the Parcel constructor mirrors
 * writeToParcel. The JSON and Parcel forms must list the same fields. Only the Parcel form also
 * carries pushContent.
 */
package com.zalmevia.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sea_monster.core.utils.ParcelUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.message.utils.RLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天中传输的名片信息.
 * <br>
 */
@MessageTag(value = "ME:CardMsg", flag = 3)
public class CardMessage extends RongIMClient.MessageContent {
    private String extra;
    private Type type;
    private String id;
    @Nullable
    private String img;
    private String name;

    protected CardMessage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: extra, type code, id, img,
     * name, pushContent. Reordering either side scrambles every field after the change.
     */
    public CardMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setType(Type.getValue(ParcelUtils.readIntFromParcel(in)));
        setId(ParcelUtils.readFromParcel(in));
        setImg(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setPushContent(ParcelUtils.readFromParcel(in));
    }

    public CardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        try {
            // type, id and name are read with getters that throw when the key is absent. A payload
            // lacking type therefore logs the error and leaves id, img and name unset. extra and
            // img are optional and are checked with has first.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.getString("extra"));
            }
            type = Type.getValue(jsonObj.getInt("type"));
            id = jsonObj.getString("id");
            if (jsonObj.has("img")) {
                img = jsonObj.getString("img");
            }
            name = jsonObj.getString("name");
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    /**
     * Builds an outgoing card; extra and pushContent stay unset, and a null img is later left out
     * of the JSON.
     */
    public static CardMessage obtain(Type type, String id, String img, String name) {
        CardMessage model = new CardMessage();
        model.type = type;
        model.id = id;
        model.img = img;
        model.name = name;
        return model;
    }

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

    public int describeContents() {
        return 0;
    }

    /**
     * 将类中的数据转换为json后, 再将json转换为byte数组返回.
     * <br>
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Keys are omitted rather than written empty: an empty extra and a null img produce no
            // entry, which matches the has checks in the byte-array constructor.
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }
            // Goes through getType, so a null type is sent as 0; any other type is sent as its
            // code, for example CLS_CARD as 2.
            jsonObj.put("type", getType().getValue());
            jsonObj.put("id", getId());
            if (img != null) {
                jsonObj.put("img", getImg());
            }
            jsonObj.put("name", getName());
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when getBytes throws; a JSON error above is logged and still yields bytes.
        return null;
    }

    public String getExtra() {
        return extra;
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
        // Never returns null: an unset type reads as UNKNOW_CARD, so encode and writeToParcel can
        // always call getValue on the result.
        return type == null ? Type.UNKNOW_CARD : type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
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
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        // The type travels as its integer code and is mapped back by Type.getValue when read.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getType().getValue()));
        ParcelUtils.writeToParcel(dest, getId());
        ParcelUtils.writeToParcel(dest, getImg());
        ParcelUtils.writeToParcel(dest, getName());
        ParcelUtils.writeToParcel(dest, pushContent);
    }

    /**
     * 卡片类型
     */
    public enum Type {
        UNKNOW_CARD(0, "未知类型"),
        PRI_CARD(1, "个人名片"),
        CLS_CARD(2, "班级名片");

        private Type(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        int value;
        String desc;

        /**
         * Maps wire codes to constants. Null and any unlisted code, such as 7, fall back to
         * UNKNOW_CARD, so decoding and then re-encoding turns 7 into 0.
         */
        public static Type getValue(Integer value) {
            if (value == null) return UNKNOW_CARD;
            switch (value) {
                case 0:
                    return UNKNOW_CARD;
                case 1:
                    return PRI_CARD;
                case 2:
                    return CLS_CARD;
                default:
                    return UNKNOW_CARD;
            }
        }

        public final String getDesc() {
            return desc;
        }

        public final int getValue() {
            return value;
        }

        public final void setDesc(String desc) {
            this.desc = desc;
        }

        public final void setValue(int value) {
            this.value = value;
        }
    }

}
