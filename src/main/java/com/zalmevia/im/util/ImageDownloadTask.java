/*
 * Downloads an image from a URL into the app's image directory when the task runs, then asks the
 * media scanner to index the new file. It reports success or failure to an optional callback.
 * doInBackground only delegates to downloadToFile, which always returns null.
 */
package com.zalmevia.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zalmevia.im.async.AsyncTask2;
import com.zalmevia.im.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

final class ImageDownloadTask extends AsyncTask2<Void, Void, Void> {
    final URL url;
    final Context context;
    final Callback<Void, Void> callback;

    ImageDownloadTask(URL url, Context context, Callback<Void, Void> callback) {
        this.url = url;
        this.context = context;
        this.callback = callback;
    }

    private Void downloadToFile() {
        try {
            final InputStream is = this.url.openStream();
            File destFile;
            try {
                File imageDir = IntentHelper.getImageDir(this.context);
                // The file name is the current time in milliseconds with a .png suffix, whatever
                // format the downloaded bytes have.
                destFile = new File(imageDir, System.currentTimeMillis() + ".png");

                FileOutputStream fos = new FileOutputStream(destFile);
                try {
                    byte[] bt = new byte[1024];
                    int count;
                    // Copies in 1 KB chunks until read reports the end of the stream. The nested
                    // finally blocks close the output and then the input, even if copying fails.
                    while ((count = is.read(bt)) > 0) {
                        fos.write(bt, 0, count);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }

            // 通知图库更新
            final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            final Uri contentUri = Uri.fromFile(destFile);
            mediaScanIntent.setData(contentUri);
            this.context.sendBroadcast(mediaScanIntent);

            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (Exception e) {
            Log.e(IntentHelper.class.getName(), e.getMessage(), e);
            if (callback != null) {
                callback.onFailure(null);
            }
        }
        return null;
    }

    @Override
    protected final Void doInBackground() {
        return downloadToFile();
    }

}
