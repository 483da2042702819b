/*
 * Receives default EventBus events on the main thread, once App.coreInitialize registers an
 * instance. A LogoutReason shows a toast for three of its values, disconnects the IM provider,
 * releases any call, clears the stored settings except the account id, cancels notifications and
 * reopens the launch screen. A BooleanFlag sets whether flagged messages still notify. A
 * StatusHolder either sends a system message's text to the manager that matches its peer id, or
 * posts a notification for a received chat message.
 */
package com.zalmevia.im.app;

import android.content.Intent;
import android.widget.Toast;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.push.MessageDispatcher;
import com.zalmevia.im.event.BooleanFlag;
import com.zalmevia.im.event.LogoutReason;
import com.zalmevia.im.event.StatusHolder;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.notice.cls.ClsNoticeManager;
import com.zalmevia.im.io.notice.notify.NoticeManager;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.rc.RcManager;
import com.zalmevia.im.io.telephony.CallManager;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.SystemContent;
import com.zalmevia.im.io.xim.provider.rongcloud.RongImProvider;

public final class EventSubscriber {

    final App app;
    /**
     * False until a BooleanFlag event arrives; while true, received messages notify even when bit
     * 0 of their flags is set.
     */
    boolean showNotifications;

    public EventSubscriber(App app) {
        this.app = app;
        showNotifications = false;
    }

    public final void onEventMainThread(LogoutReason reason) {
        if (reason == LogoutReason.TOKEN_INVALID) {
            Toast.makeText(app, "登入失效，请重新登录App", Toast.LENGTH_LONG).show();
        }

        if (reason == LogoutReason.FORCE_UPGRADE) {
            Toast.makeText(app, "当前版本号过低，请下载最新的App", Toast.LENGTH_LONG).show();
        }

        if (reason == LogoutReason.IM_CONNECT_INVALID) {
            Toast.makeText(app, "IM服务器连接失败", Toast.LENGTH_LONG).show();
        }

        // The account id is read before saveSettings, so the same id can be written back while the
        // other settings become null.
        String accountId = AppEnvironment.getInstance(app).getAccountId();

        RongImProvider.getInstance(app).disconnect();

        CallManager.getInstance(app);
        CallManager.releaseCall();

        AppEnvironment.getInstance(app).saveSettings(accountId, null, null, null, null, null);

        NoticeManager.getInstance(app).cancelAll();
        Intent intent = LaunchUI.createIntent(app, null);
        app.startActivity(intent);
    }

    public final void onEventMainThread(BooleanFlag flag) {
        this.showNotifications = flag.flag;
    }

    public final void onEventMainThread(StatusHolder holder) {
        Message2 message = holder.status;

        // System sessions never produce a notification; after dispatch, each one is marked read
        // and removed, whether or not its peer id matched.
        if(message.getSessionType() == SessionType.SYS) {
            MessageContent content = message.getContent();

            if(message.getPeerId().equals("10000")) {
                // The cast expects system messages from these peer ids to carry SystemContent; any
                // other content throws ClassCastException.
                SystemContent sc = (SystemContent) content;
                MessageDispatcher.getInstance(app).dispatch(sc.getText());
            } else if (message.getPeerId().equals("10001")) {
                SystemContent sc = (SystemContent) content;
                ClsNoticeManager.getInstance(app).handleMessage(sc.getText());
            } else if (message.getPeerId().equals("10002")) {
                SystemContent sc = (SystemContent) content;
                PsManager.getInstance(app).handlePushMessage(sc.getText());
            } else if (message.getPeerId().equals("10003")) {
                SystemContent sc = (SystemContent) content;
                TopicManager.getInstance(app).handlePushMessage(sc.getText());
            } else if (message.getPeerId().equals("10004")) {
                SystemContent sc = (SystemContent) content;
                RcManager.getInstance(app).onPush(sc.getText());
            }

            ProviderRouter.getInstance(app).markRead(message.getSessionType(), message.getSessionId());
            ProviderRouter.getInstance(app).removeSession(message.getSessionType(), message.getSessionId());
        } else if (message.getDirection() == Message2.Direction.RECEIVE && ((message.getFlags().bits & 1) != 1 || showNotifications)){
            NoticeManager.getInstance(app).notifyMessage(message);
        }
    }
}
