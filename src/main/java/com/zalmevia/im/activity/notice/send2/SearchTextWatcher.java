/*
 * Turns each finished edit of the search box into a keyword and sends it to every listener in the
 * controller's searchListeners, in list order. Only afterTextChanged does any work.
 */
package com.zalmevia.im.activity.notice.send2;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final SendClsNoticeSelectClsUsrActivity.SearchBarFragment fragment;
    SearchTextWatcher(SendClsNoticeSelectClsUsrActivity.SearchBarFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void afterTextChanged(Editable editable) {
        SendClsNoticeSelectClsUsrActivity.SelectController selectController = ((SendClsNoticeSelectClsUsrActivity) fragment.getActivity()).selectController;
        String keywordString = editable.toString();
        // Surrounding spaces are trimmed and a blank result becomes null, so listeners get null
        // when there is no filter: "  ab " becomes "ab" and "   " becomes null.
        if (keywordString != null) {
            keywordString = keywordString.trim();
            if (keywordString.length() == 0) {
                keywordString = null;
            }
        }
        for (SendClsNoticeSelectClsUsrActivity.SelectController.OnSearchListener l : selectController.searchListeners) {
            l.onSearch(keywordString);
        }
    }
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // no-op
    }
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // no-op
    }
}
