/*
 * Posts a RetryResetTask to the main handler after the given delay in milliseconds.
 */
package com.zalmevia.im.io.cm;

final class RetryScheduler {

    final TopicDraftUploader task;

    RetryScheduler(TopicDraftUploader task) {
        this.task = task;
    }

    public final void scheduleRetry(long delay) {
        this.task.owner.mainHandler.postDelayed(new RetryResetTask(this), delay);
    }

}
