/*
 * Carries an image message as a thumbnail Uri and a full image Uri, both stored as given.
 */
package com.zalmevia.im.io.xim.message.content;

import android.net.Uri;

import com.zalmevia.im.io.xim.message.MessageContent;

public class ImageContent extends MessageContent {
    Uri thumbnailUri;
    Uri imageUri;

    public ImageContent(Uri thumbnailUri, Uri imageUri) {
        this.thumbnailUri = thumbnailUri;
        this.imageUri = imageUri;
    }

    /**
     * The summary is a fixed literal that does not depend on either Uri.
     */
    @Override
    public final String getSummary() {
        return "[图片]";
    }

    public final Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public final Uri getImageUri() {
        return imageUri;
    }
}
