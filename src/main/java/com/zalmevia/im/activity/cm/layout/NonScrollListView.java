/*
 * ListView that measures tall enough to show every row, so it sits inside a row without scrolling.
 */
package com.zalmevia.im.activity.cm.layout;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * 高度随内容完全展开的 ListView，嵌在条目中时不自行滚动
 */
final class NonScrollListView extends ListView {

    NonScrollListView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right to fit;
        // AT_MOST lets the list take its full content height.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
