/*
 * A single tap on an image in the browser pager closes the browser the same way as the back key,
 * reaching the activity through the pager adapter.
 */
package com.zalmevia.im.activity.cm.publish;

import com.zalmevia.im.view.image.MatrixImageView;

final class PublishTopicImgBrowserTapListener implements MatrixImageView.OnSingleTapListener {

    final CmPublishTopicImgBrowserActivity.ImagePagerAdapter parentHolder;

    PublishTopicImgBrowserTapListener(final CmPublishTopicImgBrowserActivity.ImagePagerAdapter adapter) {
        this.parentHolder = adapter;
    }

    @Override
    public final void onSingleTap() {
        this.parentHolder.activity.onBackPressed();
    }
}
