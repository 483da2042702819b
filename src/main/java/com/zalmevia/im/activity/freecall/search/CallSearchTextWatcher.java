/*
 * Filters the class member lists on every change of the search text and pushes the matches to the
 * adapter. Empty text hides the result area without touching the adapter. Otherwise each non-null
 * class list yields one result list, even an empty one. The no-result view replaces the list when
 * the combined count is zero.
 */
package com.zalmevia.im.activity.freecall.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalmevia.im.activity.notice.send.select.UserEntry;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.PinYinUtils;

import java.util.ArrayList;
import java.util.List;

final class CallSearchTextWatcher implements TextWatcher {

    private final CallClsUsrSearchActivity activity;

    CallSearchTextWatcher(CallClsUsrSearchActivity activity1) {
        activity = activity1;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString();
        // The check runs before trimming, so text made only of spaces still shows the result area
        // and is searched in its trimmed form.
        if (keyword.isEmpty()) {
            activity.resultContainer.setVisibility(View.GONE);
            return;
        }
        activity.resultContainer.setVisibility(View.VISIBLE);
        String search = keyword.trim();
        List<List<UserEntry>> results = new ArrayList<>();
        for (List<UserEntry> entrys : activity.groupedResults) {
            if (entrys != null) {
                List<UserEntry> resultList = new ArrayList<>();
                for (UserEntry user : entrys) {
                    // Pinyin data is filled for every entry on every change, before the match is
                    // tried.
                    PinYinUtils.fillPinyin(user.contact.getName(), user.getType());
                    if (HighlightUtils.matchSearchEntry(search, user)) {
                        resultList.add(user);
                    }
                }
                results.add(resultList);
            }
        }
        activity.adapter.setResults(results);
        if (activity.adapter.getCount() == 0) {
            activity.noResultView.setVisibility(View.VISIBLE);
            activity.resultList.setVisibility(View.GONE);
        } else {
            activity.noResultView.setVisibility(View.GONE);
            activity.resultList.setVisibility(View.VISIBLE);
        }
    }
}
