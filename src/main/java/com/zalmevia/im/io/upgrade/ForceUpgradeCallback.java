/*
 * Reacts to a Boolean version check result by posting a forced-upgrade logout event when the
 * result is false or null; failures are ignored.
 */
package com.zalmevia.im.io.upgrade;

import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.event.LogoutReason;

import de.greenrobot.event.EventBus;

final class ForceUpgradeCallback implements Callback {

    final ApkInstallHelper helper;
    
    ForceUpgradeCallback(ApkInstallHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public final void onSuccess(Object obj0) {
        Boolean b = (Boolean) obj0;
        // A null result counts the same as false, so any missing answer logs the user out.
        if (b == null || !b) {
            EventBus.getDefault().post(LogoutReason.FORCE_UPGRADE);
        }
    }

    @Override
    public final void onFailure(Object obj0) {
        
    }
    
}
