/*
 * Starts registration: it hides the keyboard, shows the shared progress dialog and posts the
 * trimmed phone number to the stage-1 endpoint; NextStepCallback handles the reply.
 */
package com.zalmevia.im.activity.reg;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.zalmevia.im.io.http.ApiClient;

final class NextClickListener implements View.OnClickListener {
    final PhoneInputFragment owner;

    NextClickListener(PhoneInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.hideKeyboard();
        // Every outcome in NextStepCallback dismisses this dialog.
        owner.progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("id", owner.mobileInput.getText().toString().trim());

        ApiClient.getInstance(owner.getActivity()).postRequest("/reg/RegCtrl/regUsrStage1.do", params, new NextStepCallback(this));
    }
}
