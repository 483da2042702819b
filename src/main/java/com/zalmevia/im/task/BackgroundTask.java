package com.zalmevia.im.task;

import com.zalmevia.im.async.AsyncTask2;

/**
 * An AsyncTask2 with a paged loader's names: start() runs loadHistory() on the normal pool and
 * hands its result to onHistoryLoaded() on the main thread.
 */
public abstract class BackgroundTask extends AsyncTask2<Void, Void, Object> {

    protected abstract Object loadHistory();

    protected void onHistoryLoaded(Object result) {
    }

    public final void start(Void... args) {
        execute(args);
    }

    @Override
    protected final Object doInBackground() {
        return loadHistory();
    }

    @Override
    protected final void onPostExecute(Object result) {
        onHistoryLoaded(result);
    }
}
