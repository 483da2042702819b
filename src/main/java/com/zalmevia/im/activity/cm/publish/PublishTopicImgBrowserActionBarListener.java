/*
 * Action bar handler for the image browser of a new topic: the left button goes back, and tapping
 * the title removes the image currently shown.
 */
package com.zalmevia.im.activity.cm.publish;

import com.zalmevia.im.view.ActionBar;

final class PublishTopicImgBrowserActionBarListener implements ActionBar.ActionBarListener {
    final CmPublishTopicImgBrowserActivity activity;

    PublishTopicImgBrowserActionBarListener(final CmPublishTopicImgBrowserActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onLeftClick() {
        this.activity.onBackPressed();
    }


    @Override
    public final void onRightClick() {
    }


    @Override
    public final void onTitleClick() {
        if (this.activity.imageUrls.size() > 0) {
            // The removed path is recorded in removedImages before it leaves imageUrls.
            this.activity.removedImages.add(this.activity.imageUrls.get(this.activity.currentIndex));
            this.activity.imageUrls.remove(this.activity.currentIndex);

            // Steps back to the previous image, clamped at 0. Removing index 2 of three images
            // moves to index 1; removing index 0 stays on the new index 0.
            this.activity.currentIndex--;
            if (this.activity.currentIndex < 0) this.activity.currentIndex = 0;
            this.activity.onPageSelected(this.activity.currentIndex);
            // The pager adapter is notified before setCurrentItem, so the page count matches the
            // shortened list.
            this.activity.viewPager.getAdapter().notifyDataSetChanged();
            this.activity.viewPager.setCurrentItem(this.activity.currentIndex, false);

            // With no images left there is nothing to browse, so the screen is closed through
            // back.
            if (this.activity.imageUrls.size() == 0) {
                this.activity.onBackPressed();
            }
        }
    }
}
