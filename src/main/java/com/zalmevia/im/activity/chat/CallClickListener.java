/*
 * Handles the chat call button. When ContactLinkChecker reports no link with the activity's
 * targetId, it shows an alert with a fixed notice and a positive button that only dismisses it.
 * Otherwise it starts an audio call to targetId.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.check.ContactLinkChecker;
import com.zalmevia.im.util.IntentHelper;

final class CallClickListener implements View.OnClickListener {
    final ChatActivity activity;

    CallClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!ContactLinkChecker.getInstance(this.activity).hasLinkWith(this.activity.targetId)) {
            SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(this.activity);
            builder.message = "目前只支持老师对所在班级成员发起免费电话";
            builder.setPositiveButton("知道了", new CallDialogDismissListener(this)).create().show();
        } else {
            CharSequence title;
            if (this.activity.actionBar == null)
                title = null;
            else
                title = this.activity.actionBar.getTitle();
            // The call's display name is the action bar title; it falls back to targetId when the
            // bar is null or has no title, so name is not null before toString.
            CharSequence name = title;
            if (name == null)
                name = this.activity.targetId;
            IntentHelper.startAudioCall(this.activity, this.activity.targetId, name.toString());
        }
    }
}
