/*
 * Turns typing in the code field into the four-box display and triggers verification. After each
 * edit, box j shows character j on a filled background when the text has at least j+1 characters;
 * otherwise it is cleared to the empty background. At exactly four characters the code is
 * assembled and posted to the second reset stage.
 */
package com.zalmevia.im.activity.passwd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.http.ApiClient;
import com.loopj.android.http.RequestParams;

final class ValidateCodeWatcher implements TextWatcher {
    final ValidateCodeFragment fragment;

    ValidateCodeWatcher(ValidateCodeFragment fragment) {
        this.fragment = fragment;
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void afterTextChanged(Editable editable) {
        char args[] = new char[4];
        if (!TextUtils.isEmpty(editable)) {
            for (int i = 0; i < editable.length(); i++) {
                args[i] = editable.charAt(i);
            }
        }
        // 将输入的每一位显示到对应的格子中
        int j = 0;
        for (int flag = fragment.codeBoxes.size(); j < flag; j++) {
            // Example: the text 37 fills boxes 0 and 1 with 3 and 7 and empties boxes 2 and 3.
            if (!TextUtils.isEmpty(editable)&& editable.length() >= j + 1) {
                (fragment.codeBoxes.get(j)).setText(String.valueOf(editable.charAt(j)));
                (fragment.codeBoxes.get(j)).setBackgroundResource(R.drawable.password_bg);
            } else {
                (fragment.codeBoxes.get(j)).setText("");
                (fragment.codeBoxes.get(j)).setBackgroundResource(R.drawable.password_empty_bg);
            }
        }

        // Fires only at length four, so each complete entry posts once; the clearing after a
        // failure brings the length back to zero first.
        if (editable != null && editable.length() == 4) {
            fragment.code = "";
            // Built from the boxes, which at this point hold the four typed characters in order;
            // for example, boxes 3, 7, 0 and 1 give 3701.
            for (int idx = 0; idx < fragment.codeBoxes.size(); idx++) {
                fragment.code = fragment.code + fragment.codeBoxes.get(idx).getText().toString();
            }

            LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity());
            loadingDialog.show();

            RequestParams requestparams = new RequestParams();
            requestparams.put("usrId", fragment.mobile.toString().trim());
            requestparams.put("code", fragment.code);

            ApiClient apiclient = ApiClient.getInstance(fragment.getActivity());
            String apiserver = "/usr/UsrCtrl/retrievePasswordStage2.do";
            // VerifyCodeCallback receives the fragment itself and closes the dialog in every
            // outcome.
            apiclient.postRequest(apiserver, requestparams, new VerifyCodeCallback(fragment, loadingDialog));
        }
    }
}
