/*
 * Persists push key-flag rows, with the flag stored as 1 or 0. saveSetting calls querySetting
 * within a transaction to choose insert or update, so each key gets one insert and later updates.
 * onCreate runs the create statement; onUpgrade at version 102000 runs only the create statement,
 * with no patch step first.
 */
package com.zalmevia.im.io.setting.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.setting.model.PushSetting;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 推送设置数据库操作类
 */
public class PsSettingSQLite extends DatabaseTable {

    @SqlReference
    String createTable;

    @SqlReference
    String insert;

    @SqlReference
    String update;

    @SqlReference
    String select;

    /**
     * 查询推送设置
     * @param key 推送标识
     * @return 返回推送设置，如无此标识推送设置，返回 null
     */
    public final PushSetting querySetting(String key) {
        // Null when the key has no row; if several rows match, the last read replaces the earlier
        // ones.
        PushSetting setting = null;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(this.select, new String[]{key});
            while (cursor.moveToNext()) {
                String k = cursor.getString(0);
                // A stored 1 means enabled; anything else reads as false.
                boolean en = cursor.getInt(1) == 1;
                setting = new PushSetting(k, en);
            }
        } finally {
            // The cursor is closed even if reading fails; the null check covers rawQuery throwing.
            if(cursor!=null)
                cursor.close();
        }
        return setting;
    }

    /**
     * 保存推送设置
     * @param pushSetting 推送设置
     */
    public final void saveSetting(PushSetting pushSetting) {
        this.database.beginTransaction();
        try {
            // The existence check and the chosen write run in one transaction, so both take effect
            // or neither does.
            if(querySetting(pushSetting.key)==null) {
                this.database.execSQL(this.insert, new Object[] { pushSetting.key, pushSetting.enabled?1:0 });
            }  else {
                // Flag first, key second here, while the insert binds key then flag.
                this.database.execSQL(this.update, new Object[] { pushSetting.enabled?1:0, pushSetting.key });
            }
            this.database.setTransactionSuccessful();
        }finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(this.createTable);
    }


    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the 102000 pass runs the create statement; every other version in the range does
        // nothing.
        for (int startVersion = oldVersion + 1; startVersion <= newVersion; startVersion++) {
            switch (startVersion) {
                case 102000:
                    db.execSQL(this.createTable);
                    break;
            }
        }
    }
}
