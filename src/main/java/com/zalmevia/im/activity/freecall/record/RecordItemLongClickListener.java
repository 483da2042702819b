/*
 * A long press on a call-history row opens an operator dialog titled with the contact name. It
 * offers delete-this and delete-all, and DeleteOptionListener acts on the choice according to the
 * option's position.
 */
package com.zalmevia.im.activity.freecall.record;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;

import java.util.ArrayList;
import java.util.List;

final class RecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FreeCallRecordActivity activity;

    RecordItemLongClickListener(FreeCallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FreeCallRecordActivity.CallRecordItem record = activity.records.get(position);

        Dialogs.OperatorDialog operatorDialog = new Dialogs.OperatorDialog.Builder(activity.context).create();
        operatorDialog.setTitle(record.name);
        // The order matters: DeleteOptionListener treats position 0 as delete-this and position 1
        // as delete-all.
        List<Integer> operations = new ArrayList<Integer>();
        operations.add(R.string.free_call_operate_delete_this);
        operations.add(R.string.free_call_operate_delete_all);
        operatorDialog.setOperations(operations);
        operatorDialog.setOperatorListener(
                new com.zalmevia.im.activity.freecall.record.DeleteOptionListener(this, record, operatorDialog));
        operatorDialog.show();

        // Returning true marks the long press as handled.
        return true;
    }
}
