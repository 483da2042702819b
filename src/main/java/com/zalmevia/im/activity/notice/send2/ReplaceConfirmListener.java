/*
 * Continue button handler for the class-switch dialog: it closes the dialog, then opens user
 * selection for the tapped class, which it keeps from the click.
 */
package com.zalmevia.im.activity.notice.send2;

import android.content.DialogInterface;

import com.zalmevia.im.io.contacts.model.ClassInfo;

final class ReplaceConfirmListener implements DialogInterface.OnClickListener {

    final ClsContactItemClickListener parent;
    final ClassInfo item;

    ReplaceConfirmListener(ClsContactItemClickListener parent, ClassInfo item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        parent.activity.openUserSelect(item.getId(), false);
    }

}
