/*
 * Finishes SingleImageBrowserActivity when run; the touch handler posts it after a tap and removes
 * it to cancel.
 */
package com.zalmevia.im.activity.image;

 final class FinishRunnable implements Runnable {

    final SingleImageBrowserActivity activity;

    FinishRunnable(SingleImageBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
