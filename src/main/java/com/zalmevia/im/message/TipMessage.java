/*
 * Carries a tip text, an extra string and an optional Option as custom chat message content. Both
 * wire forms are a single JSON object: encode writes it as UTF-8 bytes, and writeToParcel writes
 * it as one string. The two constructors read back the same keys with the same logic. A failure
 * while decoding leaves an empty tip and no option, so callers get an object instead of an
 * exception. Option type codes stay numeric on the wire.
 */
package com.zalmevia.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sea_monster.core.utils.ParcelUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;

/**
 * 聊天中传输的tip信息.
 * <br>
 */
@MessageTag(value = "ME:TipMsg", flag = 3)
public class TipMessage extends RongIMClient.MessageContent {
    private String tip;
    private String extra;

    @Nullable
    private Option option;

    protected TipMessage() {
    }

    public static TipMessage obtain(String tip) {
        TipMessage model = new TipMessage();
        model.setTip(tip);
        return model;
    }

    /**
     * Same as obtain(tip) with an option attached. A null option is allowed, and the option key is
     * then left out when encoding.
     */
    public static TipMessage obtain(String tip, Option option) {
        TipMessage tipMessage = obtain(tip);
        tipMessage.setOption(option);
        return tipMessage;
    }

    public TipMessage(Parcel in) {
        try {
            JSONObject jsonObject = JSON.parseObject(ParcelUtils.readFromParcel(in));
            setPushContent(jsonObject.getString("pushContent"));
            setExtra(jsonObject.getString("extra"));
            setTip(jsonObject.getString("tip"));
            JSONObject optionObj = jsonObject.getJSONObject("option");
            if (optionObj != null) {
                // getInteger returns null for a missing start, end or type, and unboxing that into
                // Option's int parameters throws; the catch below then resets the message. The
                // type code is mapped through Option.Type.getType.
                Option option = new Option(optionObj.getInteger("start"), optionObj.getInteger("end"), optionObj.getString("color"), optionObj.getString("extra"), Option.Type.getType(optionObj.getInteger("type")));
                setOption(option);
            } else {
                setOption(null);
            }
        } catch (Exception e) {
            // Fields already set before the failure, such as pushContent and extra, are kept; only
            // tip and option are reset.
            Log.e(TipMessage.class.getName(), e.getMessage(), e);
            setTip("");
            setOption(null);
        }

    }

    public TipMessage(byte[] data) {
        try {
            // Reads the bytes produced by encode. The key set matches the parcel form; only the
            // order of the setter calls differs.
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            setExtra(jsonObject.getString("extra"));
            setTip(jsonObject.getString("tip"));
            setPushContent(jsonObject.getString("pushContent"));
            JSONObject optionObj = jsonObject.getJSONObject("option");
            if (optionObj != null) {
                Option option = new Option(optionObj.getInteger("start"), optionObj.getInteger("end"), optionObj.getString("color"), optionObj.getString("extra"), Option.Type.getType(optionObj.getInteger("type")));
                setOption(option);
            } else {
                setOption(null);
            }
        } catch (Exception e) {
            // After any parse error, including malformed JSON, tip is an empty string rather than
            // null.
            Log.e(TipMessage.class.getName(), e.getMessage(), e);
            setTip("");
            setOption(null);
        }
    }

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

    public int describeContents() {
        return 0;
    }

    /**
     * 将类中的数据转换为json后, 再将json转换为byte数组返回.
     * <br>
     */
    @Override
    public byte[] encode() {
        byte[] data = null;
        try {
            JSONObject jsonObj = new JSONObject();
            // Null fields are still put, but fastjson drops null values when serializing by
            // default. A null extra therefore produces no key and decodes back as null.
            jsonObj.put("pushContent", pushContent);
            jsonObj.put("extra", extra);
            jsonObj.put("tip", tip);
            if (option != null) {
                JSONObject optionObj = new JSONObject();
                optionObj.put("start", option.start);
                optionObj.put("end", option.end);
                optionObj.put("color", option.color);
                optionObj.put("extra", option.extra);
                // The enum goes out as its code (NEW_FRIEND 0, UNKNOWN -1). Whenever any step
                // throws, including on a null Option type, the error is logged and encode returns
                // null.
                optionObj.put("type", option.type.getValue());

                jsonObj.put("option", optionObj);
            }
            data = jsonObj.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            Log.e(TipMessage.class.getName(), e.getMessage(), e);

        }
        return data;
    }

    public String getExtra() {
        return extra;
    }

    @Nullable
    public Option getOption() {
        return option;
    }

    public String getTip() {
        return tip;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOption(@Nullable Option option) {
        this.option = option;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("pushContent", pushContent);
            jsonObj.put("extra", extra);

            jsonObj.put("tip", tip);
            if (option != null) {
                JSONObject optionObj = new JSONObject();
                optionObj.put("start", option.start);
                optionObj.put("end", option.end);
                optionObj.put("color", option.color);
                optionObj.put("extra", option.extra);
                optionObj.put("type", option.type.getValue());

                jsonObj.put("option", optionObj);
            }

            // If building the JSON throws, nothing is written to the parcel for this message.
            ParcelUtils.writeToParcel(dest, jsonObj.toJSONString());
        } catch (Exception e) {
            Log.e(TipMessage.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * 对应具体的动作.
     */
    public static class Option {
        int start;
        int end;
        String color;
        @Nullable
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

        @Nullable
        public String getExtra() {
            return extra;
        }

        public int getStart() {
            return start;
        }

        public Type getType() {
            return type;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setExtra(@Nullable String extra) {
            this.extra = extra;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public enum Type {
            UNKNOWN(-1),
            NEW_FRIEND(0);

            int value;

            Type(int value) {
                this.value = value;
            }

            /**
             * Only code 0 is recognized; every other code, such as 3, becomes UNKNOWN and is
             * written back as -1. Unknown codes are therefore not preserved across a round trip.
             */
            public static Type getType(int value) {
                switch (value) {
                    case 0:
                        return NEW_FRIEND;
                }
                return UNKNOWN;
            }

            public final int getValue() {
                return value;
            }

            public final void setValue(int value) {
                this.value = value;
            }
        }

    }
}
