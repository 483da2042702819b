/*
 * Clear button of the class name editor: empties the name field, which disables saving wherever
 * ClsNameTextWatcher is attached.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

final class ClsNameClearClickListener implements View.OnClickListener {
    final EditClsNameActivity activity;

    ClsNameClearClickListener(EditClsNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.nameEdit.setText("");
    }
}
