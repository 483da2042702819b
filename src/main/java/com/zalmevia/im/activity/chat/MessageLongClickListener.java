/*
 * Long-press handler for a message that builds an operation menu dialog, stores it in the
 * adapter's supportHelper and shows it. The list holds copy then delete when showCopy is set, and
 * only delete otherwise. MessageMenuCallback maps the chosen position back using the same flag.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.xim.message.Message2;

final class MessageLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter activity;
    final boolean showCopy;
    final Message2 message;

    MessageLongClickListener(ChatMessageAdapter activity, boolean showCopy, Message2 message) {
        this.activity = activity;
        this.showCopy = showCopy;
        this.message = message;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Each long press replaces supportHelper with a new dialog, and the menu callback
        // dismisses whatever supportHelper holds at that time.
        activity.supportHelper = new OperatorDialog.Builder(this.activity.activity).create();
        activity.supportHelper.hideTitle();
        List<Integer> operations = new ArrayList<>();

        if (this.showCopy)
            operations.add(Integer.valueOf(R.string.operate_copy));
        operations.add(Integer.valueOf(R.string.operate_delete));
        activity.supportHelper.setOperations(operations);
        activity.supportHelper.setOperatorListener(new MessageMenuCallback(this));
        activity.supportHelper.show();
        // Returning true marks the long press as consumed, so the view does not also perform a
        // click.
        return true;
    }
}
