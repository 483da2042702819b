package com.zalmevia.im.io.self;

import android.content.Context;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.self.model.SelfInfo;
import com.zalmevia.im.io.self.sqlite.SelfSQLite;

/**
 * 自身信息管理类
 */
public final class SelfManager {
    static SelfManager instance; // instance
    Context context; // 上下文

    // 获取实例
    public static synchronized SelfManager getInstance(Context context) {
        if (instance == null) {
            instance = new SelfManager(context);
        }
        return instance;
    }

    public static SelfInfo saveSelf(SelfInfo info) {
        return PrivateDatabaseManager.getInstance().getTable(SelfSQLite.class).saveSelf(info);
    }

    private SelfManager(Context context) {
        this.context = context;
    }

    /**
     * Never returns null. With no stored row it builds a default that carries the current account
     * id as name, with loc 0 and male. This default is not saved.
     */
    public final SelfInfo getSelf() {
        SelfInfo info = PrivateDatabaseManager.getInstance().getTable(SelfSQLite.class).getSelf();
        if (info == null) {
            // 获取当前账号
            AppEnvironment appEnvironment = AppEnvironment.getInstance(context);
            info = new SelfInfo(null, appEnvironment.getAccountId(), 0, true);
        }
        return info;
    }
}
