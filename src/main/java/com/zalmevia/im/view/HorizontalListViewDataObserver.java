/*
 * Data observer that keeps a HorizontalListView in step with its adapter: each notification resets
 * the view's state, releases any pressed item, and forces a redraw and a new layout pass. A change
 * also marks the data as changed, while an invalidation also calls the view's reset().
 */
package com.zalmevia.im.view;

import android.database.DataSetObserver;

final class HorizontalListViewDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalListViewDataObserver(HorizontalListView view) {
        this.listView = view;
    }

    @Override
    public final void onChanged() {
        // Marking the data changed comes before resetState and the layout request so the next
        // layout sees the new data.
        HorizontalListView.markDataChanged(this.listView);
        HorizontalListView.resetState(this.listView);
        this.listView.releasePressedState();
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        HorizontalListView.resetState(this.listView);
        this.listView.releasePressedState();
        // Invalidation also calls reset(), which a plain change does not.
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
