/*
 * Carries a voice clip as a Uri and an integer duration, both stored as given.
 */
package com.zalmevia.im.io.xim.message.content;

import android.net.Uri;

import com.zalmevia.im.io.xim.message.MessageContent;

public class VoiceContent extends MessageContent {
    Uri uri;
    int duration;

    public VoiceContent(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    /**
     * The summary is fixed and ignores both the Uri and the duration.
     */
    @Override
    public final String getSummary() {
        return "[语音消息]";
    }

    public final Uri getUri() {
        return uri;
    }

    public final int getDuration() {
        return duration;
    }
}
