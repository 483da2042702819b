// Stand-in for RongCloud's io.rong.message.ImageMessage: an image content ("RC:ImgMsg") made of
// a thumbnail URI and the image's local URI. Nothing is uploaded: encode() sends the thumbnail
// URI and, as the image's remote URI, the remote one when set, else the local one (the service
// runs in this process, so the receiver can open it).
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

@MessageTag(value = "RC:ImgMsg", flag = 3)
public class ImageMessage extends RongIMClient.MessageContent {

    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;

    protected ImageMessage() {
    }

    /**
     * Decodes what encode() wrote: the decoded message has a thumbnail and a remote URI, no
     * local one.
     */
    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            thumUri = json.has("thumUri") ? Uri.parse(json.getString("thumUri")) : null;
            remoteUri = json.has("imageUri") ? Uri.parse(json.getString("imageUri")) : null;
        } catch (JSONException e) {
            Log.e(ImageMessage.class.getName(), e.getMessage(), e);
        }
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        Uri image = remoteUri != null ? remoteUri : localUri;
        try {
            if (thumUri != null) {
                json.put("thumUri", thumUri.toString());
            }
            if (image != null) {
                json.put("imageUri", image.toString());
            }
        } catch (JSONException e) {
            Log.e(ImageMessage.class.getName(), e.getMessage(), e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumUri != null ? thumUri.toString() : null);
        dest.writeString(localUri != null ? localUri.toString() : null);
        dest.writeString(remoteUri != null ? remoteUri.toString() : null);
    }

    private static Uri toUri(String text) {
        return text != null ? Uri.parse(text) : null;
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            ImageMessage message = new ImageMessage();
            message.thumUri = toUri(source.readString());
            message.localUri = toUri(source.readString());
            message.remoteUri = toUri(source.readString());
            return message;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
