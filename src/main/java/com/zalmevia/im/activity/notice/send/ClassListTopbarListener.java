/*
 * Top bar handler for ClassListActivity: the left button closes the screen as cancelled, and the
 * right button does nothing.
 */
package com.zalmevia.im.activity.notice.send;

import android.app.Activity;
import android.content.Intent;

import com.zalmevia.im.view.Topbar;

final class ClassListTopbarListener implements Topbar.OnTopbarClickListener {

    final ClassListActivity host;

    ClassListTopbarListener(ClassListActivity host){
        this.host = host;
    }

    @Override
    public final void onLeftClick() {
        // An empty Intent is returned, so the caller receives non-null data that carries no
        // extras.
        Intent data = new Intent();
        host.setResult(Activity.RESULT_CANCELED, data);
        host.finish();
    }

    @Override
    public final void onRightClick() {

    }

}
