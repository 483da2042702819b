/*
 * Acts on the option picked in the phone-number menu that PriCardBaseActivity builds. The indexes
 * follow the order in which the activity adds the options: 0 is a free call, 1 dials through the
 * phone, and 2 copies the number.
 */
package com.zalmevia.im.activity.card.support;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.check.ContactLinkChecker;
import com.zalmevia.im.util.IntentHelper;

final class PhoneCallOptionListener implements Dialogs.OperatorDialog.OperatorListener {

    final PriCardBaseActivity activity;
    final Dialogs.OperatorDialog dialog;
    final String phoneNumber;
    final String userName;

    PhoneCallOptionListener(PriCardBaseActivity activity, Dialogs.OperatorDialog dialog, String phoneNumber, String userName) {
        this.activity = activity;
        this.dialog = dialog;
        this.phoneNumber = phoneNumber;
        this.userName = userName;
    }

    @Override
    public final void onOperationSelected(int which) {
        switch (which) {
            case 0: {
                dialog.dismiss();
                // A free call starts only when ContactLinkChecker reports a link with this number.
                // Otherwise an alert explains the limit, and its single button only closes it.
                if (ContactLinkChecker.getInstance(activity).hasLinkWith(phoneNumber)) {
                    // activity.context was assigned in the activity's onClick before this listener
                    // was created, so it is set here.
                    IntentHelper.startAudioCall(activity.context, phoneNumber, userName);
                } else {
                    Dialogs.SimpleAlertDialog.AlertDialogBuilder builder =
                            new Dialogs.SimpleAlertDialog.AlertDialogBuilder(activity);
                    builder.message = "目前只支持老师对所在班级成员发起免费电话";
                    builder.setPositiveButton("知道了", new PhoneOptionAlertListener(this))
                            .create().show();
                }
                break;
            }
            case 1: {
                // In this case and the next, the action runs before the menu is dismissed.
                IntentHelper.dialPhone(activity.context, phoneNumber);
                dialog.dismiss();
                break;
            }
            case 2: {
                IntentHelper.copyToClipboard(activity.context, phoneNumber);
                dialog.dismiss();
                break;
            }
        }
    }
}
