/*
 * Feeds a grid or list with one cell per emoji, followed by one extra trailing cell that shows a
 * delete button. Emoji positions write the emoji's text into an EmojiconTextView. The final
 * position hides that view and shows the delete icon instead, and the two kinds of cell report
 * separate view types.
 */
package com.zalmevia.im.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.emoji.EmojiconTextView;
import com.zalmevia.im.view.emoji.model.Emoji;

import java.util.List;

public final class EmojiAdapter extends BaseAdapter {
    Context context;
    List<Emoji> emojis;

    public EmojiAdapter(Context ctx, List<Emoji> list) {
        this.context = ctx;
        this.emojis = list;
    }

    public final Emoji getEmoji(int i) {
        return emojis.get(i);
    }

    @Override
    public final int getCount() {
        // The extra slot is the delete cell. With 20 emojis the count is 21: positions 0 to 19 are
        // emojis and position 20 is delete.
        return emojis.size() + 1;
    }

    @Override
    public final Object getItem(int i) {
        return getEmoji(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Two view types mean recycled views are only handed back to cells of the same kind, so a
        // delete cell with its text view hidden is not reused for an emoji.
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.item_emoji, (ViewGroup) null);

        EmojiconTextView imageView = (EmojiconTextView) ViewCache.findViewCached(convertView, R.id.emojicon_icon);

        if (position < getCount() - 1) {
            imageView.setText(getEmoji(position).getText());
        } else {
            ImageView deleteBtn = (ImageView) ViewCache.findViewCached(convertView, R.id.emo_delete_btn);
            deleteBtn.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
