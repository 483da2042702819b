/*
 * Handles the outcome of one page of a search request for the fragment. Both paths close the
 * progress indicator that the current page number selects. On success the returned items are added
 * to the adapter, and the no-result view appears only when the first page comes back empty.
 */
package com.zalmevia.im.activity.ps.search;

import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.ps.model.PsInfo;

import java.util.List;

final class SearchResultCallback implements Callback {
    final PsSearchResultFragment owner;

    SearchResultCallback(PsSearchResultFragment psSearchResultFragment) {
        owner = psSearchResultFragment;
    }

    public final void onFailure(Object obj) {
        String s = (String) obj;
        // the first page uses the loading dialog, later pages the load-more footer
        if (owner.page == 1)
            owner.loadingDialog.dismiss();
        else
            owner.listView.stopLoadMore();
        owner.showToast(s);
    }

    public final void onSuccess(Object obj) {
        List list;
        int j;
        list = (List) obj;
        j = list.size();
        if (j > 0) {
            for (int i = 0; i < j; i++)
                owner.adapter.addItem((PsInfo) list.get(i));

            // The adapter is refreshed once after the whole batch rather than once per added item.
            owner.adapter.notifyDataSetChanged();
            if (owner.page == 1)
                owner.loadingDialog.dismiss();
            else
                owner.listView.stopLoadMore();
        } else if (owner.page == 1) {
            owner.loadingDialog.dismiss();
            owner.showNoResult();
        } else {
            owner.listView.stopLoadMore();
        }
        // The counter advances after any success, even an empty one, but not on failure, so after
        // a failure the page number stays where it was.
        PsSearchResultFragment psSearchResultFragment = owner;
        psSearchResultFragment.page = 1 + psSearchResultFragment.page;
    }
}
