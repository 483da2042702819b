/*
 * Runs a task's doInBackground on the shared normal thread pool and hands its result to
 * onPostExecute on the Android main thread. execute wraps the task in a BackgroundTask for
 * TaskRunner's executor, which posts a ResultPoster to TaskRunner's main-thread handler;
 * TaskRunner is a lazily built singleton holding both.
 */
package com.zalmevia.im.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

public abstract class AsyncTask2<Param, Progress, Result> {
    public final void execute(Param... args) {
        TaskRunner runner = TaskRunner.getInstance();
        runner.executor.execute(new BackgroundTask(runner, this, args));
    }

    /**
     * 在子线程中执行耗时操作
     */
    protected abstract Result doInBackground();

    /**
     * 在主线程中执行，无需显示的在主线程中创建handler
     */
    protected void onPostExecute(Result result) {}

    public static class TaskRunner {
        static TaskRunner instance;

        ExecutorService executor;
        Handler mainHandler;

        public TaskRunner() {
            executor = ThreadPools.getInstance().getNormalExecutor();
            mainHandler = new Handler(Looper.getMainLooper());
        }

        public static synchronized TaskRunner getInstance() {
            if (instance == null) {
                instance = new TaskRunner();
            }
            return instance;
        }
    }
}
