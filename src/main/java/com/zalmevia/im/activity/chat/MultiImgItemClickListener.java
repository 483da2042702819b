/*
 * Click handler for one article row in a multi-article message. When the article has a url, it
 * opens that page through IntentHelper with a menu; a null url makes the click do nothing.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.xim.message.content.NewsContent;
import com.zalmevia.im.util.IntentHelper;

final class MultiImgItemClickListener implements View.OnClickListener {
    final ReceivedMultiImgAdapter adapter;
    final NewsContent.Article item;

    MultiImgItemClickListener(final ReceivedMultiImgAdapter adapter, NewsContent.Article item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (this.item.url != null)
            IntentHelper.openWebPageWithMenu(this.adapter.activity.activity, this.item.url);
    }
}
