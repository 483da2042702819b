/*
 * An AsyncHttpClient that runs its requests on the shared normal executor from ThreadPools instead
 * of a pool of its own, and keeps a reference to its TopicManager.
 */
package com.zalmevia.im.io.cm;

import com.zalmevia.im.async.ThreadPools;
import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.ExecutorService;

final class CmHttpClient extends AsyncHttpClient {
	final TopicManager owner;
	CmHttpClient(TopicManager owner) {
		this.owner = owner;
	}

	@Override
	protected final ExecutorService getDefaultThreadPool() {
		return ThreadPools.getInstance().getNormalExecutor();
	}

}
