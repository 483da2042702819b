/*
 * Shares an app recommendation to Weibo. onCreate creates and registers the SDK API, reads the
 * share type passed by createIntent, and for APP_WEB_URL builds a text-plus-icon message. It sends
 * that message with the stored auth token and a WeiboAuthCallback. The activity finishes at the
 * end of onCreate either way, and replies from Weibo go through handleWeiboResponse, which calls
 * onResponse to show a toast.
 */
package com.zalmevia.im.weibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.store.LocalStore.StateStore;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WBShareActivity extends BaseActivity implements IWeiboHandler.Response {

	/**
	 * The enum goes in under "SHARE_TYPE", the key onCreate reads back, so the two must stay in
	 * step; getSerializableExtra works because enums are Serializable.
	 */
	public static Intent createIntent(Context packageContext, ShareType type) {
		Intent intent = new Intent(packageContext, WBShareActivity.class);
		intent.putExtra("SHARE_TYPE", type);
		return intent;
	}

	public enum ShareType {
		APP_WEB_URL
	}

	// IWeiboShareAPI 接口实例
	private IWeiboShareAPI shareApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建微博分享接口实例
		this.shareApi = WeiboShareSDK.createWeiboAPI(this, AppEnvironment
				.getInstance(this).getQqAppId());
		// 注册第三方应用到微博客户端中
		this.shareApi.registerApp();

		ShareType shareType = (ShareType) getIntent().getSerializableExtra(
				"SHARE_TYPE");

		// Without the extra, shareType is null and nothing is sent, but response handling and
		// finish still run.
		if (shareType != null) {
			switch (shareType) {
			case APP_WEB_URL:
				// 1. 初始化微博的分享消息：文本和图片
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				TextObject textObject = new TextObject();
				textObject.text = String
						.format("推荐使用“开学啦”作为和家长的移动沟通工具哦！只用手机就可以轻松创建班级；发送班级通知，消息必达，轻松简单；还有免费电话，让老师和家长畅快沟通！赶快下载吧：  %s",
								AppEnvironment.getInstance(this)
										.getHomeUrl());
				weiboMessage.textObject = textObject;

				ImageObject imageObject = new ImageObject();
				imageObject.setImageObject(BitmapFactory.decodeResource(
						getResources(), R.drawable.im_app_icon));
				weiboMessage.imageObject = imageObject;

				// 2. 初始化从第三方到微博的消息请求
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// 用transaction唯一标识一个请求
				request.transaction = String.valueOf(System
						.currentTimeMillis());
				request.multiMessage = weiboMessage;

				// Built from the app id, a URL and a text taken from AppEnvironment, and handed to
				// sendRequest along with the request.
				AuthInfo authInfo = new AuthInfo(this, AppEnvironment
						.getInstance(this).getQqAppId(), AppEnvironment
						.getInstance(WBShareActivity.this).getSinaUrl(),
						AppEnvironment.getInstance(WBShareActivity.this)
								.getEmptyText());
				// 3. 发送请求消息到微博，唤起微博分享界面
				String token = StateStore.getInstance(this)
						.getState(StateStore.StateKey.WEI_BO_AUTH_TOKEN)
						.getString("KEY");
				// The token is read from the WEI_BO_AUTH_TOKEN state under "KEY". WeiboAuthCallback writes a
				// fresh token to that slot when authorization completes, so later shares can reuse
				// it.
				shareApi.sendRequest(this, request, authInfo, token,
						new WeiboAuthCallback(WBShareActivity.this));
				break;
			default:
				break;
			}
		}
		// 当 Activity 被重新初始化时，需要接收微博客户端返回的数据
		if (savedInstanceState != null) {
			shareApi.handleWeiboResponse(getIntent(), this);

		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The SDK reads the returned intent and calls onResponse on this activity.
		this.shareApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// errCode 0, 1 and 2 map to success, cancel and denied texts; any other code leaves text
		// null, which is still passed to showToast.
		String text = null;
		switch (baseResp.errCode) {
		case 0:
			text = "分享成功";
			break;
		case 1:
			text = "分享取消";
			break;
		case 2:
			text = "分享拒绝";
			break;
		default:
			break;
		}

		showToast(text);
	}

}
