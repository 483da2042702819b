/*
 * Handles the server reply to an avatar upload from the class card editor. On success it reads the
 * new image URL from the "img" key, seeds the image loader's disk cache with the bytes already in
 * memory and shows the image. It then writes the URL into the locally stored class record if there
 * is one. Every path closes the loading dialog passed in, and failures only show a toast.
 */
package com.zalmevia.im.activity.card.cls;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.ImageCacheVendor;

import org.darkgem.imageloader.ImageLoader;

final class ClsCardAvatarUploadCallback implements ApiClient.ResponseCallback {
    final EditClsCardActivity activity;
    /**
     * Raw bytes of the uploaded image, kept so they can be cached under the URL the server
     * returns.
     */
    final byte[] avatarBytes;
    final LoadingDialog dialog;

    ClsCardAvatarUploadCallback(EditClsCardActivity activity, byte[] avatarBytes, LoadingDialog dialog) {
        this.activity = activity;
        this.avatarBytes = avatarBytes;
        this.dialog = dialog;
    }

    @Override
    public final void onError(int statusCode, Object errorMessage) {
        dialog.dismiss();
        activity.showToast(errorMessage.toString());
    }

    @Override
    public final void onSuccess(Object object) {
        final JSONObject result = (JSONObject) object;
        final String imgUrl = result.getString("img");
        // Cache the uploaded bytes under the new URL so the avatar shows without downloading it again
        ((ImageCacheVendor) (ImageLoader.getInstance().getVendor())).getHttpGrab().saveToDiskCache(imgUrl, avatarBytes);
        ImageLoader.getInstance().displayImage(imgUrl, activity.avatarView, activity.avatarOptions);

        final ContactsRepository repository = ContactsRepository.getInstance(activity.activity);
        final ClassInfo classInfo = repository.getCls(activity.clsId, false);
        // If the class is not in the local store, only the view changes and no record is created.
        if (classInfo != null) {
            classInfo.setImg(result.getString("img"));
            ContactsRepository.getInstance(activity.activity).saveCls(classInfo);
        }
        dialog.dismiss();
    }

    @Override
    public final void onException(Throwable exception) {
        dialog.dismiss();
        activity.showToast("网络连接失败，请稍后重试");
    }
}
