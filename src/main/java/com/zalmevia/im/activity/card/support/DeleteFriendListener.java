/*
 * Positive button of the delete-friend confirmation. It shows a loading dialog, posts the login
 * token and the contact's id to the delete-friend endpoint, and passes that dialog to
 * DeleteFriendCallback so the callback can close it once the answer comes.
 */
package com.zalmevia.im.activity.card.support;

import android.content.DialogInterface;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.loopj.android.http.RequestParams;

final class DeleteFriendListener implements DialogInterface.OnClickListener {

    final PriCardBaseActivity activity;

    DeleteFriendListener(PriCardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.LoadingDialog progressDialog =
                new Dialogs.LoadingDialog(activity);
        progressDialog.show();

        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(activity).getLogicToken());
        params.put("usrId", activity.contact.getId());
        ApiClient.getInstance(activity).postRequest(
                "/fri/FriCtrl/deleteFri.do", params,
                new DeleteFriendCallback(this, progressDialog));
        // The prompt closes at once; the request is asynchronous and its result arrives only
        // through the callback.
        dialog.dismiss();
    }
}
