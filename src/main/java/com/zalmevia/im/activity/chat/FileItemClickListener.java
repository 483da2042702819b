/*
 * Click handler for a news article item. It opens the article's url as a web page with a menu
 * through IntentHelper, and does nothing when the url is null.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.xim.message.content.NewsContent;
import com.zalmevia.im.util.IntentHelper;

final class FileItemClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final NewsContent.Article item;

    FileItemClickListener(ChatMessageAdapter adapter, NewsContent.Article item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (item.url != null)
            IntentHelper.openWebPageWithMenu(adapter.activity, item.url);
    }
}
