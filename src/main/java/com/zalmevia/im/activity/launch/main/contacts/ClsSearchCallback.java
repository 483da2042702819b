/*
 * Handles the reply to the class-id lookup that ContactAddFragment posts. Each outcome dismisses
 * the fragment's loading dialog, failures also hide the keyboard and show a toast, and a non-null
 * JSON result opens the class card.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.card.cls.ClsCardActivity;
import com.zalmevia.im.io.http.ApiClient;

final class ClsSearchCallback implements ApiClient.ResponseCallback {
	final ContactAddFragment fragment;
	ClsSearchCallback(ContactAddFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onError(int httpCode, Object data) {
		fragment.hideKeyboard();
		fragment.loadingDialog.dismiss();
		fragment.showToast(data.toString());
	}

	@Override
	public void onSuccess(Object data) {
		JSONObject result = (JSONObject) data;
		if(result==null){
			fragment.hideKeyboard();
			fragment.loadingDialog.dismiss();
			fragment.showToast("请求失败");
		}else{
			fragment.loadingDialog.dismiss();
		    // The card is opened with the id field of the server's reply, not with the text the
		    // user typed.
		    ClsCardActivity.start(fragment.getActivity(), result.getString("id"));
		}
	
	}

	@Override
	public void onException(Throwable t) {
		fragment.hideKeyboard();
		fragment.loadingDialog.dismiss();
		fragment.showToast("网络连接失败，请稍后重试");
	}

}
