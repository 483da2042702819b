/*
 * Progress listener that ImageUploader.uploadBytes attaches to every upload; the constructor sets
 * callback to null, so progress reports are received but not passed on.
 */
package com.zalmevia.im.io.upload;

import com.zalmevia.im.callback.Marker;
import com.qiniu.android.storage.UpProgressHandler;

final class UploadProgressHandler implements UpProgressHandler {
    final Marker callback ;
    final ImageUploader owner ;

    UploadProgressHandler(ImageUploader owner) {
        this.owner = owner ;
        callback = null ;
    }

    @Override
    public final void progress(String key,double percent) {
        if(callback!=null) {
            Marker marker = callback ;
        }
    }
}
