/*
 * Opens the card screen for a tapped search result. The handler reads the fragment's context and
 * adapter when the tap happens, so results appended by later pages are reachable without
 * rebuilding the listener.
 */
package com.zalmevia.im.activity.ps.search;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.card.ps.PsCardActivity;
import com.zalmevia.im.io.ps.model.PsInfo;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final PsSearchResultFragment owner;

    SearchItemClickListener(PsSearchResultFragment psSearchResultFragment) {
        owner = psSearchResultFragment;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // list positions are one ahead of the adapter's items
        PsCardActivity.start(owner.context, ((PsInfo) owner.adapter.getItem(i - 1)).id, false);
    }
}
