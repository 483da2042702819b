/*
 * List adapter for the extra rows of a multi-article message, showing every article after the
 * first with its title and cover thumbnail. Rows reuse convertView and look up child views through
 * ViewCache. Covers load through ImageLoader with the chat adapter's image options, and each row
 * gets its own MultiImgItemClickListener.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.zalmevia.im.R;
import com.zalmevia.im.io.upload.ImageUploader;
import com.zalmevia.im.io.xim.message.content.NewsContent;
import com.zalmevia.im.util.ViewCache;

import org.darkgem.imageloader.ImageLoader;

final class ReceivedMultiImgAdapter extends BaseAdapter {
    final ChatMessageAdapter activity;
    final List items;

    ReceivedMultiImgAdapter(final ChatMessageAdapter chatMessageAdapter, List list) {
        this.activity = chatMessageAdapter;
        this.items = list;
    }

    // Lists every article except the first one
    @Override
    public final int getCount() {
        // For n articles this returns n-1; for example, 4 articles give 3 rows.
        return this.items.size() - 1;
    }

    @Override
    public final Object getItem(int position) {
        // getItem and getItemId return fixed values; getView reads rows straight from items.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = this.activity.inflater.inflate(R.layout.item_chat_received_ps_multi_img_txt_lv_item_default, null);
        TextView titleView = (TextView) ViewCache.findViewCached(view, R.id.tv_title);
        ImageView imageView = (ImageView) ViewCache.findViewCached(view, R.id.iv_img);
        // The row position is offset by one to skip the first article: row 0 shows item 1, and row
        // 2 shows item 3.
        NewsContent.Article article = (NewsContent.Article) this.items.get(position + 1);
        titleView.setText(article.title);
        String coverUrl = article.coverUrl;
        // Only non-null cover urls are turned into thumbnail urls; a null url is passed to
        // ImageLoader unchanged.
        if (coverUrl != null){
            ImageUploader.getInstance(this.activity.activity);
            coverUrl = ImageUploader.toThumbnailUrl(coverUrl);
        }
        ImageLoader.getInstance().displayImage(coverUrl, imageView, this.activity.imageOptions);
        // A new listener is set on every bind, so a recycled row opens its current article, not
        // the one it showed before.
        view.setOnClickListener(new MultiImgItemClickListener(this, article));
        return view;
    }
}
