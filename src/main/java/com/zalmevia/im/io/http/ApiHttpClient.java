/*
 * An AsyncHttpClient that runs its requests on the shared normal executor from ThreadPools instead
 * of a pool of its own, and keeps a reference to its ApiClient.
 */
package com.zalmevia.im.io.http;

import com.zalmevia.im.async.ThreadPools;
import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.ExecutorService;

final class ApiHttpClient extends AsyncHttpClient {
	final ApiClient owner;
	ApiHttpClient(ApiClient owner) {
		this.owner = owner;
	}

	@Override
	protected final ExecutorService getDefaultThreadPool() {
		return ThreadPools.getInstance().getNormalExecutor();
	}

}
