/*
 * Default handler for uncaught exceptions, installed by coreInitialize: it logs the throwable
 * under the failing thread's name, then has ProcessKiller end the app.
 */
package com.zalmevia.im.app;

import android.util.Log;

import com.zalmevia.im.util.ProcessKiller;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

    final App app;

    public CrashHandler(App app) {
        this.app = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(thread.getName(), ex.getMessage(), ex);
        ProcessKiller.exitApp(app);
    }
}
