/*
 * Saves the image shown on the browser's current page. It reads the message at currentIndex, turns
 * its image URI into a URL and passes it to IntentHelper.downloadImage, with a SaveResultListener
 * reporting the outcome.
 */
package com.zalmevia.im.activity.chat;

import android.util.Log;
import android.view.View;

import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.callback.Callback;

import java.net.URL;

final class ImageSaveClickListener implements View.OnClickListener {
    final ChatImageBrowserActivity activity;

    ImageSaveClickListener(ChatImageBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Callback<Void, Void> callback = new SaveResultListener(this);

        try {
            int index = activity.currentIndex;
            Message2 msg = activity.messages.get(index);

            ImageContent content = (ImageContent) msg.getContent();
            IntentHelper.downloadImage(activity, new URL(content.getImageUri().toString()), callback);
        } catch (Exception e) {
            Log.e(ChatImageBrowserActivity.class.getName(), e.getMessage(), e);
            callback.onFailure(null);
        }
    }
}
