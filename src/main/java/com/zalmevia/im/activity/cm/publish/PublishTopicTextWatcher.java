package com.zalmevia.im.activity.cm.publish;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the right button after every edit so that its state follows the text. The other two
 * callbacks do nothing.
 */
final class PublishTopicTextWatcher implements TextWatcher {
    final CmPublishTopicActivity activity;

    PublishTopicTextWatcher(final CmPublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.updateRightButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
