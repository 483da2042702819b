/*
 * Reads per-id settings and the master notification setting, each from its own table obtained
 * through PrivateDatabaseManager. When no row is found, each getter falls back to a default object
 * that is built but not saved. The static methods never touch the singleton or its context;
 * getInstance just creates one SettingManager and keeps the context from its first call.
 */
package com.zalmevia.im.io.setting;

import android.content.Context;

import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.setting.model.DisturbSetting;
import com.zalmevia.im.io.setting.model.KeyFlagSetting;
import com.zalmevia.im.io.setting.model.NotifySetting;
import com.zalmevia.im.io.setting.model.PrivacySetting;
import com.zalmevia.im.io.setting.model.PushSetting;
import com.zalmevia.im.io.setting.sqlite.ClsSettingSQLite;
import com.zalmevia.im.io.setting.sqlite.DisSettingSQLite;
import com.zalmevia.im.io.setting.sqlite.MasterSettingSQLite;
import com.zalmevia.im.io.setting.sqlite.PriSettingSQLite;
import com.zalmevia.im.io.setting.sqlite.PsSettingSQLite;

import java.util.List;

/**
 * 设置管理类
 */
public final class SettingManager {
    static SettingManager instance; // instance
    Context context; // 上下文

    // 获取实例
    public static synchronized SettingManager getInstance(Context context) {
        // Only the first call creates the instance, so the context passed on later calls is
        // ignored.
        if (instance == null) {
            instance = new SettingManager(context);
        }
        return instance;
    }

    private SettingManager(Context context) {
        this.context = context;
    }

    /**
     * A missing row yields a PrivacySetting for clsId with the flag set to true.
     */
    public final static PrivacySetting getPriSetting(String clsId) {
        PrivacySetting setting = PrivateDatabaseManager.getInstance().getTable(PriSettingSQLite.class).querySetting(clsId);
        if (setting == null) {
            setting = new PrivacySetting(clsId, true);
        }
        return setting;
    }

    /**
     * A missing row yields a PushSetting for masId with the flag set to true.
     */
    public final static PushSetting getPsSetting(String masId) {
        PushSetting setting = PrivateDatabaseManager.getInstance().getTable(PsSettingSQLite.class).querySetting(masId);
        if (setting == null) {
            setting = new PushSetting(masId, true);
        }
        return setting;
    }

    /**
     * A missing row yields a DisturbSetting for dstId built with true and false, in that order.
     */
    public final static DisturbSetting getDisSetting(String dstId) {
        DisturbSetting setting = PrivateDatabaseManager.getInstance().getTable(DisSettingSQLite.class).querySetting(dstId);
        if (setting == null) {
            setting = new DisturbSetting(dstId, true, false);
        }
        return setting;
    }

    /**
     * A missing row yields a KeyFlagSetting for clsId with the flag set to true.
     */
    public final static KeyFlagSetting getClsSetting(String clsId) {
        KeyFlagSetting setting = PrivateDatabaseManager.getInstance().getTable(ClsSettingSQLite.class).querySetting(clsId);
        if (setting == null) {
            setting = new KeyFlagSetting(clsId, true);
        }
        return setting;
    }

    /**
     * The fallback uses NotifySetting's no-argument constructor, so its values are whatever that
     * constructor sets.
     */
    public final static NotifySetting getMasterSetting() {
        NotifySetting setting = PrivateDatabaseManager.getInstance().getTable(MasterSettingSQLite.class).queryNotifySetting();
        if (setting == null) {
            setting = new NotifySetting();
        }
        return setting;
    }

    /**
     * Returns the table's result directly, with no default put in its place.
     */
    public final static List<String> getDisList() {
        return PrivateDatabaseManager.getInstance()
                .getTable(DisSettingSQLite.class)
                .querySaveDisIdList();
    }

    /**
     * The save goes straight to the table; the default from getMasterSetting is never written by
     * this class.
     */
    public final static void saveMasterSetting(NotifySetting setting) {
        PrivateDatabaseManager.getInstance().getTable(MasterSettingSQLite.class).saveNotifySetting(setting);
    }

    /**
     * The setting is passed to the table as it is; getDisSetting reads its result back by dstId.
     */
    public final static void saveDisSetting(DisturbSetting setting) {
        PrivateDatabaseManager.getInstance().getTable(DisSettingSQLite.class).saveSetting(setting);
    }
}
