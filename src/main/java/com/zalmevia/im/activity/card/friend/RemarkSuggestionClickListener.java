/*
 * Copies a tapped suggestion's text into the remark input. The clicked view is cast to TextView.
 */
package com.zalmevia.im.activity.card.friend;

import android.view.View;
import android.widget.TextView;

final class RemarkSuggestionClickListener implements View.OnClickListener {
    final SetRemarkNameActivity activity;
    RemarkSuggestionClickListener(SetRemarkNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View noteTextView) {
        this.activity.remarkInput.setText(((TextView) noteTextView).getText()
                .toString());
        // Moves the cursor to the end of the copied text so typing continues after it.
        this.activity.remarkInput.setSelection(this.activity.remarkInput
                .getText().length());
    }
}
