/*
 * Clickable text span for a friend request message. Clicking opens FriendCardActivity for the
 * request's fromUid with CHAT as the source. Drawing uses the detail's color and no underline.
 */
package com.zalmevia.im.activity.chat;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalmevia.im.activity.card.friend.FriendCardActivity;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

final class FriendCardLinkSpan extends ClickableSpan {
    final ChatMessageAdapter activity;
    final FriendRequestContent.RequestDetail detail;

    FriendCardLinkSpan(ChatMessageAdapter chatMessageAdapter, FriendRequestContent.RequestDetail detail) {
        super();
        this.activity = chatMessageAdapter;
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        // The chat adapter's activity field supplies the context used to start the card screen.
        FriendCardActivity.start(this.activity.activity, this.detail.fromUid, FriendCardActivity.FromSource.CHAT);
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the detail's color string is not a
     * recognized color, and this runs on every redraw of the span.
     */
    @Override
    public final void updateDrawState(TextPaint paint) {
        // The color comes from parsing the detail's color, and the underline is turned off.
        paint.setColor(Color.parseColor(this.detail.color));
        paint.setUnderlineText(false);
    }
}
