/*
 * Clears the uploader's in-flight flag and starts the next draft upload pass, running from the
 * main handler.
 */
package com.zalmevia.im.io.cm;

final class RetryResetTask implements Runnable {

    final RetryScheduler scheduler;

    RetryResetTask(RetryScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        this.scheduler.task.owner.ready = false;
        TopicManager.uploadDrafts(this.scheduler.task.owner);
    }
}
