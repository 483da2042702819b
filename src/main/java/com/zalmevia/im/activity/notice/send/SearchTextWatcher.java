/*
 * Drives searching in ClsUsrSelectActivity; only afterTextChanged does any work. Empty text hides
 * the search fragment if it exists. Non-empty text creates a UserSelectFragment on first use over
 * one combined teacher-and-family list, or shows the hidden fragment again. The trimmed keyword is
 * then passed to it.
 */
package com.zalmevia.im.activity.notice.send;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.select.UserSelectFragment;

import java.util.ArrayList;

final class SearchTextWatcher implements TextWatcher {

    final ClsUsrSelectActivity host;

    SearchTextWatcher(ClsUsrSelectActivity host){
        this.host = host;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The text is read from host.searchInput rather than from the Editable argument.
        if (TextUtils.isEmpty(host.searchInput.getText().toString())) {
            if (host.searchFragment != null) {
                host.getSupportFragmentManager().beginTransaction().hide(host.searchFragment).commit();
            }
        } else {
            if (host.searchFragment == null) {
                // The combined list is built once: teachers first, then families. It holds the
                // same ContactItem objects as those lists, not copies.
                if (host.searchResults == null) {
                    host.searchResults = new ArrayList<>();
                    host.searchResults.addAll(host.teachers);
                    host.searchResults.addAll(host.families);
                }
                host.searchFragment = new UserSelectFragment();
                host.searchFragment.setUsers(host.searchResults);
                host.searchFragment.setKeyword(host.searchInput.getText().toString().trim());
                // Taps on results go to SearchResultClickListener, which reaches the activity
                // through this watcher.
                host.searchFragment.setListener(new SearchResultClickListener(this));
                host.getSupportFragmentManager().beginTransaction().add(R.id.search_fragment_container, host.searchFragment).commit();
            } else {
                // A hidden fragment has its user list set again before it is shown.
                if (!host.searchFragment.isVisible()) {
                    host.searchFragment.setUsers(host.searchResults);
                    host.getSupportFragmentManager().beginTransaction().show(host.searchFragment).commit();
                }
                // The keyword is updated on every change and trimmed, so " li " becomes "li".
                host.searchFragment.setKeyword(host.searchInput.getText().toString().trim());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
