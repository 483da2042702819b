/*
 * Finishes registration by reacting to the automatic login. Success opens the main screen; failure
 * shows the message and falls back to the login screen. Both dismiss the loading dialog.
 */
package com.zalmevia.im.activity.reg;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

final class RegisterLoginCallback implements Callback{

    final RegisterCallback parent;

    RegisterLoginCallback(RegisterCallback parent){
        this.parent = parent;
    }

    @Override
    public final void onFailure(Object message) {
        // The failure message is cast to a Pair of code and text, and only the text is shown.
        final Pair<Integer,String> errMsg = (Pair<Integer, String>) message;
        parent.owner.fragment.loadingDialog.dismiss();
        parent.owner.fragment.showToast(errMsg.second);
        LaunchUI.startLogin(parent.owner.fragment.getActivity(), null);
    }

    @Override
    public final void onSuccess(Object message) {
        parent.owner.fragment.loadingDialog.dismiss();
        LaunchUI.startMain(parent.owner.fragment.getActivity(), null);
    }
}
