/*
 * Keeps the four digit boxes in step with the single code field after every edit, and submits the
 * code as soon as exactly four characters are present. On each edit it fills or empties each box
 * and swaps its background. At length four it shows the progress dialog, stores the code on the
 * fragment and posts it with the phone number to the stage-2 endpoint.
 */
package com.zalmevia.im.activity.reg;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zalmevia.im.R;
import com.zalmevia.im.io.http.ApiClient;
import com.loopj.android.http.RequestParams;

final class CodeTextWatcher implements TextWatcher {
    final CodeInputFragment owner;

    CodeTextWatcher(CodeInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable inputStr) {
        char[] input = new char[4];
        if (!TextUtils.isEmpty(inputStr)) {
            for (int i = 0; i < inputStr.length(); i++) {
                input[i] = inputStr.charAt(i);
            }
        }

        // Box i gets the i-th character and the filled background, or else is emptied. For
        // example, with "37" typed, boxes 0 and 1 show 3 and 7, and boxes 2 and 3 are blank.
        for (int i = 0; i < owner.codeBoxes.size(); i++) {
            if (!TextUtils.isEmpty(inputStr) && inputStr.length() >= i + 1) {
                owner.codeBoxes.get(i).setText(String.valueOf(inputStr.charAt(i)));
                owner.codeBoxes.get(i).setBackgroundResource(R.drawable.password_bg);
            } else {
                owner.codeBoxes.get(i).setText("");
                owner.codeBoxes.get(i).setBackgroundResource(R.drawable.password_empty_bg);
            }
        }

        // 校验验证码是否正确
        if (inputStr != null && inputStr.length() == 4) {
            owner.progressDialog.show();
            // The code is rebuilt from the boxes, not from inputStr, so it holds their four
            // characters in box order.
            String code = "";
            for (int i = 0; i < owner.codeBoxes.size(); i++)
                code += owner.codeBoxes.get(i).getText().toString();
            owner.code = code;
            RequestParams params = new RequestParams();
            // The trimmed number goes as id with the code, and ValidateCallback handles the reply,
            // including dismissing the dialog shown above.
            params.put("id", owner.mobile.toString().trim());
            params.put("code", owner.code);

            ApiClient.getInstance(owner.getActivity()).postRequest("/reg/RegCtrl/regUsrStage2.do", params, new ValidateCallback(owner));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
