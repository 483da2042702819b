/*
 * Handles SetRemarkNameActivity's top bar: left closes the screen and right saves the remark name.
 * Saving writes the name to the local friend record first and then posts it to the server with the
 * logic token. The screen closes without waiting for the reply, and RemarkNameRenameCallback only
 * reports errors.
 */
package com.zalmevia.im.activity.card.friend;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

final class RemarkNameTopbarListener implements Topbar.OnTopbarClickListener {
    final SetRemarkNameActivity activity;

    RemarkNameTopbarListener(final SetRemarkNameActivity setRemarkNameActivity) {
        this.activity = setRemarkNameActivity;
    }

    @Override
    public final void onLeftClick() {
        this.activity.finish();
    }

    @Override
    public final void onRightClick() {
        String text = this.activity.remarkInput.getText().toString();
        // Blank or whitespace-only input falls back to the user's own name, so "  " saves
        // user.getName(). Non-blank text is kept untrimmed, so " Bob " is saved as typed.
        if (text.trim().length() == 0) {
            UserInfo user = ContactsRepository.getInstance(this.activity.getApplicationContext()).getUsr(
                            this.activity.friId);
            // With no local user record there is no name to fall back on, so the screen closes and
            // nothing is saved or sent.
            if (user == null) {
                this.activity.finish();
                return;
            }
            text = user.getName();
        }
        ContactsRepository.getInstance(this.activity.getApplicationContext());
        Friend fri = ContactsRepository.findFri(this.activity.friId, (Boolean) null);
        // With no friend record the screen closes and nothing is saved or sent.
        if (fri == null) {
            this.activity.finish();
        } else {
            fri.setName(text);
            ContactsRepository.getInstance(this.activity.getApplicationContext()).saveFri(fri);
            RequestParams params = new RequestParams();
            params.put(
                    "token",
                    AppEnvironment
                            .getInstance(this.activity.getApplicationContext())
                            .getLogicToken());
            params.put("usrId", this.activity.friId);
            params.put("name", text);
            // The post runs asynchronously with its own callback. finish runs right after, so
            // errors are toasted on an activity that is already finishing.
            ApiClient.getInstance(this.activity.getApplicationContext()).postRequest(
                    "/fri/FriCtrl/renameFri.do", params,
                    new RemarkNameRenameCallback(this));
            this.activity.finish();
        }
    }
}
