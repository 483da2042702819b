/*
 * Button handler of the alert shown when a free call to the number is not allowed; pressing it
 * only closes that alert.
 */
package com.zalmevia.im.activity.card.support;

import android.content.DialogInterface;

final class PhoneOptionAlertListener implements DialogInterface.OnClickListener {

    final PhoneCallOptionListener owner;

    PhoneOptionAlertListener(PhoneCallOptionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
