/*
 * Acts on the choice from a member's operations dialog. Both handled choices dismiss the dialog
 * first, then refuse with a toast when the member id equals the clsId held by the long-click
 * listener; otherwise choice 0 opens EditOrAddClsMemberActivity for the member and choice 1 asks
 * for confirmation before deleting through DeleteConfirmListener.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.Intent;

import com.zalmevia.im.activity.notice.send.TeacherContactItem;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;

final class ClsMemberMenuListener implements OperatorDialog.OperatorListener {
    final ClsMemberLongClickListener parent;
    final OperatorDialog dialog;
    final TeacherContactItem member;

    ClsMemberMenuListener(ClsMemberLongClickListener parent, OperatorDialog dialog, TeacherContactItem member) {
        this.parent = parent;
        this.dialog = dialog;
        this.member = member;
    }

    @Override
    public final void onOperationSelected(int operationId) {
        // Any other id matches no case, so the dialog stays open and nothing happens.
        switch (operationId) {
            case 0:
                dialog.dismiss();
                if (member.getId()
                        .equals(parent.clsId)) {
                    parent.host.showToast("仅支持班主任对除自己之外的班级成员进行编辑操作");
                } else {
                    Intent intent = new Intent(parent.host.getActivity(), EditOrAddClsMemberActivity.class);
                    intent.putExtra("usrId", member.getId());
                    // The class id for the editor comes from the host fragment, while the refusal
                    // check above uses the listener's own clsId.
                    intent.putExtra("clsId", parent.host.clsId);
                    parent.host.startActivity(intent);
                }
                break;
            case 1:
                dialog.dismiss();
                if (member.getId()
                        .equals(parent.clsId)) {
                    parent.host.showToast("仅支持班主任对除自己之外的班级成员进行删除操作");
                } else {
                    SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(parent.host.getActivity());
                    // Cancel goes to DismissClickListener and confirm to DeleteConfirmListener,
                    // both given this listener to reach the member and host.
                    builder.message = "确认将" + member.getName() + "删除";
                    builder.setNegativeButton("取消", new DismissClickListener(this))
                            .setPositiveButton("确认", new DeleteConfirmListener(this));
                    builder.create()
                            .show();
                }
                break;
        }
    }
}
