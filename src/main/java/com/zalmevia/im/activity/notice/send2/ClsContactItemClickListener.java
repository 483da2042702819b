/*
 * Handles a tap on a class and opens user selection for it. Switching away from a class that
 * already has selected users first asks for confirmation.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.contacts.model.ClassInfo;

final class ClsContactItemClickListener implements AdapterView.OnItemClickListener {

    final SendClsNoticeSelectClsActivity activity;

    ClsContactItemClickListener(SendClsNoticeSelectClsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassInfo classInfo = (ClassInfo) parent.getAdapter().getItem(position);

        // The dialog appears only when all three hold: a class was chosen before, it has selected
        // users, and the tapped class differs. Tapping the same class again, or any class while
        // nothing is selected, goes straight through.
        if (activity.selectedClsId != null
                && activity.selectedUsrIds.size() > 0
                && !classInfo.getId().equals(activity.selectedClsId)) {
            Dialogs.SimpleAlertDialog.AlertDialogBuilder builder =
                    new Dialogs.SimpleAlertDialog.AlertDialogBuilder(activity);
            builder.message = "只允许对一个班级发送通知，继续操作将删除已选对象";
            builder.setNegativeButton("取消", new DismissDialogListener2(this));
            builder.setPositiveButton("继续", new ReplaceConfirmListener(this, classInfo));
            builder.create().show();
        } else {
            activity.openUserSelect(classInfo.getId(), false);
        }
    }

}
