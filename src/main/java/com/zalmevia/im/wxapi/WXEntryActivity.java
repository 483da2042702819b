/*
 * Shares the app's home page to WeChat and receives WeChat's callbacks. onCreate creates and
 * registers the API with the WeChat app id. If createIntent supplied a scene, it sends a webpage
 * message with a title, a description and a compressed icon thumbnail to a chat or to the
 * timeline. It then passes its intent to handleIntent and finishes; onNewIntent does the same for
 * later intents, and onResp shows the outcome as a toast.
 */
package com.zalmevia.im.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.util.BitmapUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * The scene is stored under "SHARE_TYPE", the key onCreate reads, so both sides must use the
	 * same name.
	 */
	public static Intent createIntent(Context packageContext,
			WXShareScene scene) {
		Intent intent = new Intent(packageContext, WXEntryActivity.class);
		intent.putExtra("SHARE_TYPE", scene);
		return intent;
	}

	public enum WXShareScene {
		FRIEND, TIMELINE
	}

	/**
	 * Created in onCreate and reused by onNewIntent for intents that arrive later.
	 */
	IWXAPI wxApi;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		wxApi = WXAPIFactory.createWXAPI(this, AppEnvironment.getInstance(this)
				.getWeixinAppId(), true);
		wxApi.registerApp(AppEnvironment.getInstance(this).getWeixinAppId());
		WXShareScene shareType = (WXShareScene) getIntent()
				.getSerializableExtra("SHARE_TYPE");
		// Without the extra nothing is sent, but the intent is still passed to handleIntent below.
		if (shareType != null) {
			switch (shareType) {
			case FRIEND:
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = AppEnvironment.getInstance(this)
						.getHomeUrl();
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "开学啦，让老师家长沟通更轻松";
				msg.description = "在手机上就可以轻松建班；发送班级通知，让你消息必达；还有免费电话，让老师和家长畅快沟通！";
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.im_app_icon);
				// thumbData takes bytes, so the decoded icon is compressed into a byte array here.
				msg.thumbData = BitmapUtils.compressBitmapToLimit(bitmap, 32,
						80);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is the current time in milliseconds, so two requests made in
				// the same millisecond would share one.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(req);
				break;
			case TIMELINE:
				WXWebpageObject webpageObject = new WXWebpageObject();
				webpageObject.webpageUrl = AppEnvironment.getInstance(this)
						.getHomeUrl();
				WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
				mediaMessage.title = "开学啦，让老师家长沟通更轻松";
				mediaMessage.description = "在手机上就可以轻松建班；发送班级通知，让你消息必达；还有免费电话，让老师和家长畅快沟通！";
				Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),
						R.drawable.im_app_icon);
				mediaMessage.thumbData = BitmapUtils.compressBitmapToLimit(
						bitmap1, 32, 80);
				SendMessageToWX.Req req1 = new SendMessageToWX.Req();
				req1.transaction = String.valueOf(System.currentTimeMillis());
				req1.message = mediaMessage;
				// Apart from the variable names, this branch differs from FRIEND only in this
				// scene.
				req1.scene = SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req1);
				break;
			default:
				break;
			}
		}
		wxApi.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in line with the newest intent before it is handled.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		baseReq.getType();
		finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		String result = null;

		// Known codes map to success, cancel and denied; every other code shows an unknown-outcome
		// text, and the activity finishes after the toast.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消分享";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "分享被拒绝";
			break;
		default:
			result = "未知情况";
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
