/*
 * Handles a long press on a member row by opening an operations dialog titled with the member's
 * name, offering edit and delete, and hands the selection to ClsMemberMenuListener with the dialog
 * and member. It always returns true, so the long press counts as consumed even when the item is
 * null.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.TeacherContactItem;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

import java.util.ArrayList;
import java.util.List;

final class ClsMemberLongClickListener implements AdapterView.OnItemLongClickListener {

    final ClsCardMemberActivity.MemberListFragment host;
    final String clsId;

    ClsMemberLongClickListener(ClsCardMemberActivity.MemberListFragment parent,
                               String clsId) {
        host = parent;
        this.clsId = clsId;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                   int position, long arg3) {
        TeacherContactItem member = (TeacherContactItem) adapterView.getAdapter().getItem(position);
        if (member != null) {
            OperatorDialog dialog = new OperatorDialog.Builder(host.getActivity()).create();
            List<Integer> operatorList = new ArrayList<>();
            dialog.setTitle(member.getName());
            // ClsMemberMenuListener treats id 0 as edit and 1 as delete, matching the order these
            // entries are added.
            operatorList.add(R.string.operate_edit_cls_name);
            operatorList.add(R.string.operate_delete_cls_usr);
            dialog.setOperations(operatorList);
            dialog.show();

            dialog.setOperatorListener(new ClsMemberMenuListener(this, dialog, member));
        }
        return true;
    }
}
