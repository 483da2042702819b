/*
 * Keeps the host activity's search keyword in step with the text box. After each edit the keyword
 * is replaced, with null for a null Editable, and the fragment goes back to its search view.
 */
package com.zalmevia.im.activity.ps.search;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final PsSearchResultFragment owner;

    SearchTextWatcher(PsSearchResultFragment psSearchResultFragment) {
        owner = psSearchResultFragment;
    }

    public final void afterTextChanged(Editable editable) {
        owner.activity.setKeyword((editable != null) ? editable.toString() : null);
        owner.backToSearch();
    }

    /**
     * Only the after-edit callback is used; this one and onTextChanged stay empty.
     */
    public final void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    }
}
