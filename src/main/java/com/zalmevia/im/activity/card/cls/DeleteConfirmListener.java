/*
 * Confirms a member deletion: it closes the alert, then asks the host fragment to delete the
 * member by name and id from the host's class, reaching both through the menu listener.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ClsMemberMenuListener parent;

    DeleteConfirmListener(ClsMemberMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface alertDialog, int which) {
        alertDialog.dismiss();
        parent.parent.host.deleteClsUsr(parent.member.getName(), parent.member.getId(),
                parent.parent.host.clsId);
    }
}
