/*
 * Click handler for the three options of the publish entry screen; each option opens the
 * publish-topic screen for the activity's class id, with a different publish type.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.View;

import com.zalmevia.im.R;

final class PublishTopicEntryOptionClickListener implements View.OnClickListener {

    final CmPublishTopicEntryActivity activity;

    PublishTopicEntryOptionClickListener(final CmPublishTopicEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The take-picture, photos and text rows map to CAMERA, IMAGE and TEXT; clicks from any
        // other view id fall through and do nothing.
        switch (view.getId()) {
            case R.id.ll_take_picture:
                CmPublishTopicActivity.start(this.activity, this.activity.clsId, CmPublishTopicActivity.PublishType.CAMERA);
                break;
            case R.id.ll_photos:
                CmPublishTopicActivity.start(this.activity, this.activity.clsId, CmPublishTopicActivity.PublishType.IMAGE);
                break;
            case R.id.ll_text:
                CmPublishTopicActivity.start(this.activity, this.activity.clsId, CmPublishTopicActivity.PublishType.TEXT);
                break;
        }
    }
}
