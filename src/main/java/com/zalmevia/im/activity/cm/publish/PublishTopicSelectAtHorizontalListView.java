/*
 * Horizontal strip of selected entries that sizes itself to its content. Its width is the item
 * count times the item width, capped at the width offered minus a reserved width.
 */
package com.zalmevia.im.activity.cm.publish;

import android.content.Context;
import android.widget.ListAdapter;

import com.zalmevia.im.view.HorizontalListView;

final class PublishTopicSelectAtHorizontalListView extends HorizontalListView {

    final int itemWidth;
    final int reservedWidth;
    final CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment group;

    PublishTopicSelectAtHorizontalListView(CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment fragment, Context context, int itemWidth, int reservedWidth) {
        super(context, null);
        this.group = fragment;
        this.itemWidth = itemWidth;
        this.reservedWidth = reservedWidth;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no adapter set, the width stays 0.
        int width = 0;

        final ListAdapter adapter = getAdapter();
        if (adapter != null) {
            width = adapter.getCount() * this.itemWidth;
            // Example: 4 items of 50 px need 200. With 300 offered and 120 reserved the cap is
            // 180, so 180 is used.
            final int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - this.reservedWidth;

            if (width > maxWidth) {
                width = maxWidth;
            }
        }

        // Keeps the parent's measure mode and replaces only the size; the height spec passes
        // through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
}
