/*
 * Requests a code again by posting the trimmed phone number to the same stage-1 endpoint the phone
 * step uses. It only does so once the countdown has finished and set resendEnabled; taps before
 * that do nothing.
 */
package com.zalmevia.im.activity.reg;

import android.view.View;

import com.zalmevia.im.io.http.ApiClient;
import com.loopj.android.http.RequestParams;

final class ResendClickListener implements View.OnClickListener {
    final CodeInputFragment owner;

    ResendClickListener(CodeInputFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(View v) {
        if (owner.resendEnabled) {
            // ResendCallback dismisses this dialog on every outcome.
            owner.progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("id", owner.mobile.trim());

            ApiClient.getInstance(owner.getActivity()).postRequest("/reg/RegCtrl/regUsrStage1.do", params, new ResendCallback(this));
        }
    }
}
