/*
 * An AsyncTask holding the App, which coreInitialize starts once; its background step does no work
 * and returns null.
 */
package com.zalmevia.im.app;

import android.os.AsyncTask;

final class BackgroundInitTask extends AsyncTask {
    final App app;

    public BackgroundInitTask(App app) {
        this.app = app;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return null;
    }
}
