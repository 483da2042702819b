/*
 * Starts HTTP GET, POST and multi-parameter requests on new threads, so every public method
 * returns before any response arrives. notifyListener turns a response buffer into a parsed result
 * for the listener, or hands it the failure instead.
 */
package com.lanlevio.http;

import java.io.IOException;

import org.json.JSONException;

import com.lanlevio.listenerInterface.ResponseListener;

public final class HttpRequests
{

	public static void get(String url, ResponseListener listener)
	{
		Thread thread = new Thread(new HttpGetTask(url, listener));
		thread.start();
	}

	public static void requestMultiParam(String account, String authToken,
			String appId, String url, ResponseListener listener)
	{
		Thread t = new Thread(new MultiParamRequestTask(appId, url, account,
				authToken, listener));
		t.start();
	}

	// 解析响应内容并回调监听器，出错时回调异常
	static void notifyListener(StringBuffer buffer, ResponseListener listener)
	{
		try
		{
			listener.onResult(ResponseParser.parse(buffer), null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Each failure path still calls the listener once, with a null result and the
			// exception.
			listener.onResult(null, e);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			listener.onResult(null, e);
		}
	}

	public static void post(String info, ResponseListener listener)
	{
		Thread thread = new Thread(new HttpPostTask(info, listener));
		thread.start();
	}

}
