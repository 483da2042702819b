/*
 * Handles the choice made in the long-press dialog of the call history. Position 0 deletes only
 * the calls grouped in the pressed row, position 1 clears every stored record, and either choice
 * then reloads the list through refresh. Any other position only dismisses the dialog, which
 * happens in all cases after the switch.
 */
package com.zalmevia.im.activity.freecall.record;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.telephony.CallManager;

final class DeleteOptionListener implements Dialogs.OperatorDialog.OperatorListener {
    final RecordItemLongClickListener owner;
    final FreeCallRecordActivity.CallRecordItem record;
    final Dialogs.OperatorDialog dialog;

    DeleteOptionListener(RecordItemLongClickListener owner, FreeCallRecordActivity.CallRecordItem record,
                         Dialogs.OperatorDialog operatorDialog) {
        this.owner = owner;
        this.record = record;
        this.dialog = operatorDialog;
    }

    @Override
    public final void onOperationSelected(int operationPosition) {
        switch (operationPosition) {
            case 0:
                CallManager.getInstance(this.owner.activity.context).deleteRecords(record.ids);
                this.owner.activity.refresh();
                break;
            case 1:
                CallManager.getInstance(this.owner.activity.context).clearRecords();
                this.owner.activity.refresh();
                break;
        }

        this.dialog.dismiss();
    }
}
