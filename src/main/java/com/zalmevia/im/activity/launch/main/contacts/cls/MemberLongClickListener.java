package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.contacts.model.ClassApply;

import java.util.ArrayList;
import java.util.List;

/**
 * When an applicant row is long-pressed, it shows a menu titled with the row's displayed name and
 * holding one delete entry; choosing that entry runs DeleteMemberMenuListener for this applicant.
 */
final class MemberLongClickListener implements View.OnLongClickListener {

    final NewFriendAdapter.ViewHolder holder;
    final ClassApply member;
    final NewFriendAdapter adapter;

    MemberLongClickListener(NewFriendAdapter adapter, NewFriendAdapter.ViewHolder viewHolder, ClassApply member) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.member = member;
    }

    @Override
    public final boolean onLongClick(View v) {
        OperatorDialog menu = new OperatorDialog.Builder(this.adapter.context).create();
        menu.setTitle(this.holder.nameView.getText().toString());
        List<Integer> items = new ArrayList<>();
        items.add(Integer.valueOf(R.string.operate_delete));
        menu.setOperations(items);
        menu.show();
        // The listener gets the menu so it can dismiss it before deleting.
        menu.setOperatorListener(new DeleteMemberMenuListener(this, menu));
        // The long click is consumed, so the row's click (which opens a card) does not follow.
        return true;
    }
}
