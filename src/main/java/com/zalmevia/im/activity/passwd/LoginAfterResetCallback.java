/*
 * Finishes the flow after a successful reset by logging in with the new password. Both outcomes
 * close the loading dialog opened by SubmitPasswordListener, because
 * ResetPasswordCallback.onSuccess leaves it showing. Failure shows the message and opens the login
 * screen; success posts an event and opens the main screen.
 */
package com.zalmevia.im.activity.passwd;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

import de.greenrobot.event.EventBus;

final class LoginAfterResetCallback implements Callback {
    final ResetPasswordCallback parent;
    LoginAfterResetCallback(ResetPasswordCallback parent) {
        this.parent = parent;
    }

    public final void onFailure(Object obj) {
        // The failure payload is expected to be a Pair whose second element is the message text.
        Pair pair = (Pair)obj;
        parent.dialog.dismiss();
        parent.parent.fragment.showToast((String)pair.second);
        LaunchUI.startLogin(parent.parent.fragment.getActivity(), null);
    }

    public final void onSuccess(Object handleResultEvent) {
        parent.dialog.dismiss();
        EventBus.getDefault().post(new BooleanPair(true, true));
        LaunchUI.startMain(parent.parent.fragment.getActivity(), null);
    }
}
