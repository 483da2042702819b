/*
 * A single tap on a page's zoomable image leaves the browser through the activity's back handling,
 * so removed images are still reported to the caller.
 */
package com.zalmevia.im.activity.notice.send2;

import com.zalmevia.im.view.image.MatrixImageView;

final class ImgBrowserTapListener implements MatrixImageView.OnSingleTapListener {
    final SendClsNoticeImgBrowserActivity.ImagePagerAdapter imagePagerAdapter;

    ImgBrowserTapListener(SendClsNoticeImgBrowserActivity.ImagePagerAdapter imagePagerAdapter) {
        this.imagePagerAdapter = imagePagerAdapter;
    }

    @Override
    public final void onSingleTap() {
        imagePagerAdapter.activity.onBackPressed();
    }
}
