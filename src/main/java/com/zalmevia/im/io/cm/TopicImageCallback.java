/*
 * Receives the upload domain and token pair from the token request. It starts an ImageUriLoadTask
 * for the topic's rich content, which reports to the stored publish callback.
 */
package com.zalmevia.im.io.cm;

import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.callback.Receiver;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Pair;

final class TopicImageCallback implements Receiver {

    final TopicDraftUploader owner;
    final Message2.RichContent content;
    final Callback callback;

    TopicImageCallback(TopicDraftUploader owner,
                       Message2.RichContent content,
                       Callback callback) {
        this.owner = owner;
        this.content = content;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void receive(Object object) {
        // The object must be a Pair of strings, as QiniuTokenCallback sends.
        ImageUriLoadTask uriLoadTask = new ImageUriLoadTask(this, (Pair<String, String>) object);
        uriLoadTask.execute();
    }
}
