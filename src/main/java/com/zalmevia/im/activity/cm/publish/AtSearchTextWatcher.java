/*
 * Passes each edit of a search box to every query listener in the host activity's selection hub.
 * The text is trimmed first, and an all-blank query is sent as null. Only afterTextChanged does
 * any work.
 */
package com.zalmevia.im.activity.cm.publish;

import android.text.Editable;
import android.text.TextWatcher;

final class AtSearchTextWatcher implements TextWatcher {
    final CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment fragment;

    AtSearchTextWatcher(CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The fragment must be attached to a CmPublishTopicSelectAtClsUsrActivity, because both
        // the cast and the read of its selection field depend on it.
        CmPublishTopicSelectAtClsUsrActivity activity = (CmPublishTopicSelectAtClsUsrActivity)this.fragment.getActivity();
        CmPublishTopicSelectAtClsUsrActivity.SelectionHub selectionHub = activity.selection;
        String text = s.toString();
        if (text != null) {
            text = text.trim();
            // An input such as "   " trims to an empty string, and listeners receive it as null.
            if (text.length() == 0) {
                text = null;
            }
        }
        for (CmPublishTopicSelectAtClsUsrActivity.SelectionHub.SearchQueryListener listener : selectionHub.textListeners)
            listener.onQueryChanged(text);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
