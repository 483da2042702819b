/*
 * Handles the reply to the user-id lookup that ContactAddFragment posts. Each outcome dismisses
 * the fragment's loading dialog, failures also hide the keyboard and show a toast, and a non-null
 * JSON result opens the friend card marked as reached from search.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.card.friend.FriendCardActivity;
import com.zalmevia.im.io.http.ApiClient;

final class FriendSearchCallback implements ApiClient.ResponseCallback {
	final ContactAddFragment fragment;
	/**
	 * The id the user typed. The friend card is opened with this value, not with any field of the
	 * response.
	 */
	final String searchText;
	FriendSearchCallback(ContactAddFragment fragment, String searchText) {
		super();
		this.fragment = fragment;
		this.searchText = searchText;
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
		     FriendCardActivity.start(fragment.getActivity(), searchText,FriendCardActivity.FromSource.SEARCH);	   
		}
	
	}

	@Override
	public void onException(Throwable t) {
		fragment.hideKeyboard();
		fragment.loadingDialog.dismiss();
		fragment.showToast("网络连接失败，请稍后重试");
	}

}
