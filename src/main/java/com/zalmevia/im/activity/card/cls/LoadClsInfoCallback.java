/*
 * Fills the class card header from the class info reply: creator, id, name and images. The "img"
 * URL is kept in imgUrl for the image browser listeners. When it is empty, imgUrl falls back to
 * the default class icon's drawable URI and the blurred background is not loaded. A null reply
 * only shows a failure toast.
 */
package com.zalmevia.im.activity.card.cls;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import org.darkgem.imageloader.ImageLoader;

import com.zalmevia.im.R;
import com.zalmevia.im.io.http.ApiClient;

final class LoadClsInfoCallback implements ApiClient.ResponseCallback {
    final ClsCardActivity activity;

    LoadClsInfoCallback(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code, Object error) {
        this.activity.showToast(error.toString());
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        if (json == null) {
            this.activity.showToast("请求失败");
        } else {
            this.activity.leaderName.setText(json.getString("creator"));
            this.activity.classNumText.setText(json.getString("id"));
            this.activity.classNameText.setText(json.getString("name"));
            this.activity.imgUrl = json.getString("img");
            // Either way, classImage is then loaded from imgUrl, so it shows the real image or the
            // default icon.
            if (TextUtils.isEmpty(json.getString("img"))) {
                this.activity.imgUrl = "drawable://" + R.drawable.im_class_default_icon;
            } else {
                ImageLoader.getInstance().displayImage(json.getString("img"), this.activity.bgImage, this.activity.blurOptions);
            }
            ImageLoader.getInstance().displayImage(this.activity.imgUrl, this.activity.classImage, this.activity.classImageOptions);
        }
    }

    @Override
    public final void onException(Throwable throwable) {
        this.activity.showToast("网络连接失败，请稍后重试");
    }
}
