package com.zalmevia.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by App#coreInitialize; a running service keeps the process, and with it the IM
 * connection, alive in the background. It binds nothing and is restarted by the system when killed.
 */
public class KeepAliveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
