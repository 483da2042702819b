/*
 * Action bar listener for the image browser: the left button goes back, returning any removals,
 * and the title deletes the image shown.
 */
package com.zalmevia.im.activity.notice.send2;

import com.zalmevia.im.view.ActionBar;

final class ImgBrowserActionBarListener implements ActionBar.ActionBarListener {
    final SendClsNoticeImgBrowserActivity activity;

    ImgBrowserActionBarListener(SendClsNoticeImgBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.onBackPressed();
    }

    @Override
    public final void onRightClick() {

    }

    @Override
    public final void onTitleClick() {
        if (activity.imagePaths.size() > 0) {
            // The deleted path is recorded for the result, the index steps back one page (staying
            // at 0 for the first), title and pager are refreshed, and the screen leaves when no
            // image is left. For example, deleting index 2 of 4 shows index 1 as 2/3.
            activity.removedImages.add(activity.imagePaths.get(activity.currentIndex));
            activity.imagePaths.remove(activity.currentIndex);
            activity.currentIndex -= 1;
            if (activity.currentIndex < 0) {
                activity.currentIndex = 0;
            }
            activity.onPageSelected(activity.currentIndex);
            activity.viewPager.getAdapter().notifyDataSetChanged();
            activity.viewPager.setCurrentItem(activity.currentIndex, false);
            if (activity.imagePaths.size() == 0) {
                activity.onBackPressed();
            }
        }
    }
}
