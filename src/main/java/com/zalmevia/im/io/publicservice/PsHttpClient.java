/*
 * An AsyncHttpClient for public-service requests that runs its work on the app's shared normal
 * executor instead of the library's default pool.
 */
package com.zalmevia.im.io.publicservice;

import com.zalmevia.im.async.ThreadPools;
import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.ExecutorService;

final class PsHttpClient extends AsyncHttpClient {

    final PsManager manager;

    PsHttpClient(final PsManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected final ExecutorService getDefaultThreadPool() {
        return ThreadPools.getInstance().getNormalExecutor();
    }
}
