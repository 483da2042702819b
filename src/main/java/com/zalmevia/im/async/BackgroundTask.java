/*
 * Pool-thread Runnable that calls the task's doInBackground, then posts the result to the
 * main-thread handler wrapped in a ResultPoster.
 */
package com.zalmevia.im.async;

import android.util.Log;

final class BackgroundTask implements Runnable {
    final AsyncTask2.TaskRunner runner;
    final AsyncTask2 task;
    final Object[] params;

    BackgroundTask(AsyncTask2.TaskRunner runner, AsyncTask2 task, Object[] params) {
        this.runner = runner;
        this.task = task;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            Object result = task.doInBackground();
            runner.mainHandler.post(new ResultPoster(this, result));
        } catch (Exception e) {
            Log.e(AsyncTask2.TaskRunner.class.getName(), e.getMessage(), e);
        }
    }
}
