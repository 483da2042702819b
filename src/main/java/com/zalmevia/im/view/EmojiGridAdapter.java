/*
 * Grid adapter for one emoji page: it always reports 35 cells, filling the first 34 with emoji
 * text views and the last with a delete icon. Two view types keep the list's recycler from handing
 * a delete cell to an emoji position or the reverse. Views are built with the pager's context and
 * sized 30 dp square.
 */
package com.zalmevia.im.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.view.emoji.EmojiconTextView;
import com.zalmevia.im.view.emoji.model.Emoji;

final class EmojiGridAdapter
        extends BaseAdapter {

    final EmojiPagerAdapter pager;
    final Emoji[] emojis;

    EmojiGridAdapter(EmojiPagerAdapter pager, Emoji[] emojis2) {
        this.pager = pager;
        this.emojis = emojis2;
    }

    @Override
    public final int getCount() {
        // Fixed count; with the pager's 7-column grid this gives 5 rows.
        return 35;
    }

    @Override
    public final Object getItem(int position) {
        // Indexes the array directly, so the array must have at least 35 entries for position 34
        // to be valid here; getView needs at least 34.
        return emojis[position];
    }

    @Override
    public final long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0L;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only position 34, the last cell, is type 1, the delete button.
        if (getCount() - 1 == position) {
            return 1;
        }
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView, when not null, has the same type as position because getViewTypeCount
        // returns 2.
        switch (getItemViewType(position)) {
            case 0:
                TextView view = null;
                if (convertView == null) {
                    view = new EmojiconTextView(pager.context);
                    view.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dpToPx(pager.context, 30.0f), DensityUtils.dpToPx(pager.context, 30.0f)));
                    ((EmojiconTextView) view).setEmojiconSize(DensityUtils.dpToPx(pager.context, 28.0f));
                    view.setGravity(Gravity.CENTER);
                } else {
                    view = (TextView) convertView;
                }
                // A recycled emoji view is rebound here with the text for its new position.
                view.setText(emojis[position].getText());
                convertView = view;
                break;
            case 1:
                // A recycled delete cell is returned as is, since its content never changes.
                if (convertView == null) {
                    FrameLayout frameLayout = new FrameLayout(pager.context);
                    convertView = frameLayout;
                    frameLayout.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dpToPx(pager.context, 30.0f), DensityUtils.dpToPx(pager.context, 30.0f)));
                    ImageView imageView = new ImageView(pager.context);
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    imageView.setImageResource(R.drawable.im_emotion_delete);
                    imageView.setBackgroundColor(Color.parseColor("#00000000"));
                    frameLayout.addView(imageView);
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
