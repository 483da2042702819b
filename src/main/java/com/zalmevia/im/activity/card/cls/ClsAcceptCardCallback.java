/*
 * Receives the result of loading a user for the member card screen: a failure or a null user
 * closes the activity, and a user is stored on it as contact before the view is redrawn.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.callback.Callback;

final class ClsAcceptCardCallback implements Callback {
    final ClsAcceptMemCardActivity activity;

    ClsAcceptCardCallback(ClsAcceptMemCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Object data) {
        activity.finish();
    }

    @Override
    public final void onSuccess(Object data) {
        final UserInfo userInfo = (UserInfo) data;
        if (userInfo == null) activity.finish();
        else {
            activity.contact = userInfo;
            activity.refreshView();
        }
    }
}
