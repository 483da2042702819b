/*
 * Opens a title-less operator dialog listing "set remark name" and "delete friend", and routes the
 * chosen item to MemberMenuCallback.
 */
package com.zalmevia.im.activity.card.dis;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

import java.util.ArrayList;
import java.util.List;

final class ShowMemberMenuClickListener implements View.OnClickListener {

    final DisMemCardActivity activity;

    ShowMemberMenuClickListener(DisMemCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final OperatorDialog dialog = new OperatorDialog.Builder(activity.activity).create();
        final List<Integer> items = new ArrayList<>();
        dialog.hideTitle();
        // The order matters: MemberMenuCallback maps position 0 to the first item added here and
        // position 1 to the second.
        items.add(R.string.set_remark_name);
        items.add(R.string.delete_friend);
        dialog.setOperations(items);
        dialog.show();
        dialog.setOperatorListener(new MemberMenuCallback(this, dialog));
    }
}
