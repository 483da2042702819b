/*
 * Submits the registration form. It marks the fragment as submitting, hides the keyboard, shows
 * the loading dialog, and builds a multipart request. The request carries the mobile number, the
 * nickname, an MD5 of the trimmed password, the code and an optional compressed avatar. It then
 * posts the request with a RegisterCallback that receives the avatar bytes.
 */
package com.zalmevia.im.activity.reg;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.BitmapUtils;
import com.zalmevia.im.util.Md5Utils;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;

final class SubmitClickListener implements View.OnClickListener {

    final RegisterStep3Fragment fragment;

    SubmitClickListener(RegisterStep3Fragment fragment){
        this.fragment =fragment;
    }

    @Override
    public final void onClick(View v) {
        // udpate status
        this.fragment.submitting = true;
        // close the input method
        InputMethodManager imm = (InputMethodManager)
                this.fragment.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // show proress
        this.fragment.loadingDialog.show();
        // mobile,name,passwd,code
        RequestParams params = new RequestParams();
        // Forcing multipart keeps the content type the same whether or not an image stream is
        // added.
        params.setForceMultipartEntityContentType(true);
        params.put("id", this.fragment.mobile);
        params.put("name", this.fragment.nickInput.getText().toString());
        // Only the password is trimmed before hashing; the nickname is sent as typed.
        params.put("passwd", Md5Utils.md5(this.fragment.passwordInput.getText().toString().trim()));
        params.put("code", this.fragment.code);
        // The avatar path is taken from the activity, not from the fragment's own avatarPath
        // field.
        String imgPath = ((RegisterActivity) this.fragment.getActivity()).getAvatarPath();
        byte[] bytes = null;
        if (imgPath != null) {
            try {
                // The bitmap is first loaded downsampled against a 200 by 200 bound, then
                // compressed. The resulting bytes are sent as an input stream and also kept for
                // the callback.
                Bitmap bitmap = BitmapUtils.loadSampledBitmap(imgPath, 200, 200);
                bytes =
                        BitmapUtils.compressBitmapToLimit(
                                bitmap, 32, 80);
                params.put(
                        "img", new ByteArrayInputStream(bytes));
            } catch (final Exception ex) {
                // Any failure while loading or compressing the image stops the submission here.
                // The dialog is closed and no request is sent.
                this.fragment.loadingDialog.dismiss();
                this.fragment.showToast("头像文件不存在");
                return;
            }
        }

        // bytes stays null when there is no avatar, so RegisterCallback receives null in that
        // case.
        ApiClient.getInstance(this.fragment.getActivity()).postRequest("/reg/RegCtrl/regUsrStage3.do",
                params, new RegisterCallback(this, bytes));
    }
}
