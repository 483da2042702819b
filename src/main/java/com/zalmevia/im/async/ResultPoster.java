/*
 * Main-thread Runnable that passes a finished background result to the owning task's
 * onPostExecute.
 */
package com.zalmevia.im.async;

final class ResultPoster implements Runnable {
    final BackgroundTask backgroundTask;
    final Object result;

    ResultPoster(BackgroundTask backgroundTask, Object result) {
        this.backgroundTask = backgroundTask;
        this.result = result;
    }

    @Override
    public final void run() {
        backgroundTask.task.onPostExecute(result);
    }
}
