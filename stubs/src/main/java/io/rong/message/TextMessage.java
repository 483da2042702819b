// Stand-in for RongCloud's io.rong.message.TextMessage: a text content ("RC:TxtMsg"), encoded
// as the JSON {"content": text}.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;

@MessageTag(value = "RC:TxtMsg", flag = 3)
public class TextMessage extends RongIMClient.MessageContent {

    private String content;

    protected TextMessage() {
    }

    /**
     * Decodes what encode() wrote; content stays null when data is not such JSON.
     */
    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.has("content") ? json.getString("content") : null;
        } catch (JSONException e) {
            Log.e(TextMessage.class.getName(), e.getMessage(), e);
        }
    }

    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage();
        message.content = content;
        return message;
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
        } catch (JSONException e) {
            Log.e(TextMessage.class.getName(), e.getMessage(), e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * RongCloud's TextMessage parcels its fields one by one with ParcelUtils; this stub parcels
     * the encode() JSON as one byte array, which CREATOR reads back through the byte[]
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source.createByteArray());
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
