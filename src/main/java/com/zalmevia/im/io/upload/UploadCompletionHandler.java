package com.zalmevia.im.io.upload;

import android.util.Log;

import com.zalmevia.im.callback.Callback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * A failed upload is logged with the full ResponseInfo. The callback, when given, gets the key on
 * success and the ResponseInfo text on failure.
 */
final class UploadCompletionHandler implements UpCompletionHandler {
    final Callback<String, String> callback ;
    final ImageUploader owner ;

    UploadCompletionHandler(ImageUploader owner, Callback<String, String> callback) {
        this.owner = owner ;
        this.callback = callback ;
    }

    @Override
    public final void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            if(callback != null) {
                callback.onSuccess(key);
            }
        } else {
            Log.e(ImageUploader.class.getName(), info.toString());
            if (callback != null) {
                callback.onFailure(info.toString());
            }
        }
    }

}
