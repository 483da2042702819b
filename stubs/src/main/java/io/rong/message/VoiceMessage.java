// Stand-in for RongCloud's io.rong.message.VoiceMessage: a voice content ("RC:VcMsg") made of
// the recording's URI and its duration, encoded as the JSON {"uri", "duration"}.
// The recording itself is not copied: the receiver in this process gets the same URI.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;

@MessageTag(value = "RC:VcMsg", flag = 3)
public class VoiceMessage extends RongIMClient.MessageContent {

    private Uri uri;
    private int duration;

    protected VoiceMessage() {
    }

    /**
     * Decodes what encode() wrote.
     */
    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            uri = json.has("uri") ? Uri.parse(json.getString("uri")) : null;
            duration = json.optInt("duration");
        } catch (JSONException e) {
            Log.e(VoiceMessage.class.getName(), e.getMessage(), e);
        }
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * RongCloud's VoiceMessage encodes the audio itself, Base64, under "content" beside
     * "duration"; this stub writes only the recording's URI under "uri", so its bytes do not match
     * that format.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (uri != null) {
                json.put("uri", uri.toString());
            }
            json.put("duration", duration);
        } catch (JSONException e) {
            Log.e(VoiceMessage.class.getName(), e.getMessage(), e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source.createByteArray());
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
