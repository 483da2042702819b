/*
 * Horizontal list for the search bar's selected items. Its width grows with the number of items,
 * so the rest of the bar keeps a reserved space beside it.
 */
package com.zalmevia.im.activity.notice.send2;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.zalmevia.im.view.HorizontalListView;

final class ClsFlowListView extends HorizontalListView {

    final SendClsNoticeSelectClsUsrActivity.SearchBarFragment owner;
    final int itemWidth, reservedWidth;

    ClsFlowListView(SendClsNoticeSelectClsUsrActivity.SearchBarFragment owner, Context context,
                    int itemWidth, int reservedWidth) {
        super(context, null);
        this.owner = owner;
        this.itemWidth = itemWidth;
        this.reservedWidth = reservedWidth;
    }

    // Width fits all items, capped at the available width minus the reserved part
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: itemWidth 50 with 3 items gives 150. With a given width of 400 and
        // reservedWidth 100 the cap is 300, so 150 is used, while 10 items would be cut to 300.
        // With no adapter the width is 0. The parent's measure mode is kept.
        int width = 0;
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            width = itemWidth * adapter.getCount();
            int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec) - reservedWidth;
            width = width > parentWidth ? parentWidth : width;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }

}
