package com.zalmevia.im.io.upload;

import android.util.Log;

import com.zalmevia.im.callback.Marker;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Only a failed upload has a visible effect: it is logged with the full ResponseInfo.
 */
final class UploadCompletionHandler implements UpCompletionHandler {
    final Marker callback ;
    final ImageUploader owner ;

    UploadCompletionHandler(ImageUploader owner) {
        this.owner = owner ;
        callback = null ;
    }

    @Override
    public final void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            if(callback != null) {
                Marker marker = callback ;
            }
        } else {
            Log.e(ImageUploader.class.getName(), info.toString());
            if (callback != null) {
                Marker marker = callback ;
            }
        }
    }

}
