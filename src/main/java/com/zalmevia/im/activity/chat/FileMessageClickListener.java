/*
 * Click handler for a text message that carries a link. When the TextContent's link is non-null it
 * is opened as a web page with a menu through IntentHelper; otherwise the click is ignored.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.xim.message.content.TextContent;
import com.zalmevia.im.util.IntentHelper;

final class FileMessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final TextContent fileMessage;

    FileMessageClickListener(ChatMessageAdapter adapter, TextContent fileMessage) {
        this.adapter = adapter;
        this.fileMessage = fileMessage;
    }

    @Override
    public final void onClick(View v) {
        if (fileMessage.getLink() != null)
            IntentHelper.openWebPageWithMenu(adapter.activity, fileMessage.getLink());
    }
}
