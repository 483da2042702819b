/*
 * Pager adapter that builds all its pages up front in the constructor and keeps them in pages.
 * Each page is a FrameLayout holding a 7-column GridView backed by an EmojiGridAdapter over the
 * shared EmojiconGroup.emojis array, with item clicks handled by an EmojiItemClickListener.
 * instantiateItem and destroyItem only attach and detach these stored views, so page state
 * survives swiping.
 */
package com.zalmevia.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.view.emoji.model.Emoji;
import com.zalmevia.im.view.emoji.model.EmojiconGroup;

import java.util.ArrayList;
import java.util.List;

final class EmojiPagerAdapter
        extends PagerAdapter {

    final InputPanel panel;
    final Context context;
    /**
     * Set to 1 and not read elsewhere in this class; the page count comes from pages.size().
     */
    final int pageCount;
    /**
     * Prebuilt page views, indexed by pager position.
     */
    List<View> pages;

    EmojiPagerAdapter(InputPanel inputPanel, Context context) {
        this.panel = inputPanel;
        this.context = context;
        this.pageCount = 1;
        this.pages = new ArrayList<>();

        // 初始化所有View
        int i = 0;
        // The loop body runs only for i = 0, so exactly one page is built.
        for (; i <= 0; i++) {
            // 初始化容器
            FrameLayout containerLayout = new FrameLayout(context);
            // View待加入
            GridView grid = new GridView(context);
            // Added before the grid is configured; the container is filled below.
            pages.add(containerLayout);
            // Grid设置
            grid.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // A transparent selector removes the default highlight drawn behind a pressed cell.
            grid.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
            grid.setGravity(Gravity.CENTER);
            grid.setFadingEdgeLength(0);
            grid.setHorizontalFadingEdgeEnabled(false);
            grid.setVerticalFadingEdgeEnabled(false);
            grid.setScrollbarFadingEnabled(false);
            grid.setFastScrollEnabled(false);
            grid.setSmoothScrollbarEnabled(false);
            grid.setHorizontalSpacing(DensityUtils.dpToPx(context, 5.0f));
            grid.setVerticalSpacing(DensityUtils.dpToPx(context, 5.0f));
            // Seven columns match the 35-cell grid adapter, giving 5 full rows.
            grid.setNumColumns(7);
            containerLayout.addView(grid);

            // Each page gets the whole EmojiconGroup.emojis array; the grid adapter decides how many
            // cells show.
            Emoji[] emojis = EmojiconGroup.emojis;

            // 设置适配器
            EmojiGridAdapter adapter = new EmojiGridAdapter(this, emojis);
            grid.setAdapter(adapter);
            // The click listener is given this adapter rather than the grid.
            grid.setOnItemClickListener(new EmojiItemClickListener(this));
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The stored view itself is returned as the page key, which isViewFromObject relies on.
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }
}
