/*
 * Turns a fetched update record into a Boolean saying whether the installed version is still
 * allowed, and passes it to the wrapped callback.
 */
package com.zalmevia.im.io.upgrade;

import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.upgrade.model.UpdateInfo;

final class UpgradeCheckCallback implements Callback {
    
    final ApkInstallHelper helper;
    final Callback callback;
    
    UpgradeCheckCallback(ApkInstallHelper helper, Callback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj0) {
        UpdateInfo ui = (UpdateInfo) obj0;
        
        int currentVersion = AppEnvironment.getInstance(helper.context).getVersionCode();
        int deadVersionCode = ui.deadVersionCode;
        
        /*
         * 当前版本号超过死亡版本号即表示当前版本可用，返回true。
         */
        if (this.callback != null) {
            // For example, installed version 12 with dead version 12 gives false, while 13 gives
            // true.
            this.callback.onSuccess((currentVersion > deadVersionCode));
        }
    }

    @Override
    public final void onFailure(Object obj0) {
        // A failed lookup reports true, so an unreachable server never marks the installed version
        // as unusable.
        if (this.callback != null) {
            this.callback.onSuccess(true);
        }
    }
    
    
    
}
