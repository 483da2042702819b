/*
 * Pairs the draft uploader with the publish callback, so the token callback can report failures.
 */
package com.zalmevia.im.io.cm;

import com.zalmevia.im.callback.Callback;

final class UploadContext {

    final TopicDraftUploader owner;
    final Callback callback;

    UploadContext(TopicDraftUploader owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
