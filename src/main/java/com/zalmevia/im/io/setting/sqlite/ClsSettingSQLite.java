/*
 * Reads and writes key-flag rows in one database table, storing each flag as 1 or 0. saveSetting
 * calls querySetting inside a transaction to pick the insert or the update statement, so a key is
 * inserted once and updated after that. The SQL comes from the annotated string fields; onCreate
 * runs the create statement and onUpgrade replays the steps for each version passed.
 */
package com.zalmevia.im.io.setting.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.setting.model.KeyFlagSetting;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 键标识对设置数据库处理类
 */
public class ClsSettingSQLite extends DatabaseTable {

    @SqlReference
    String createTable;

    @SqlReference
    String insert;

    @SqlReference
    String update;

    @SqlReference
    String select;

    @SqlReference
    String patch_102000_0;

    /**
     * 查询键标识对设置
     * @param key 键
     * @return 返回键标识对设置，如无此相应值，返回 null
     */
    public final KeyFlagSetting querySetting(String key) {
        // Stays null when the cursor has no rows; if several rows come back, each overwrites the
        // last, so the final row wins.
        KeyFlagSetting setting = null;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(this.select, new String[]{key});
            while (cursor.moveToNext()) {
                String k = cursor.getString(0);
                // Only a stored 1 reads as enabled; 0 or any other value gives false.
                boolean en = cursor.getInt(1)==1;
                setting = new KeyFlagSetting(k, en);
            }
        } finally {
            // The null check covers rawQuery throwing before a cursor exists; the finally also
            // closes the cursor if reading a row fails.
            if(cursor!=null)
                cursor.close();
        }
        return setting;
    }

    /**
     * 保存键标识对设置
     * @param keyFlagSetting 键标识对设置
     */
    public final void saveSetting(KeyFlagSetting keyFlagSetting) {
        this.database.beginTransaction();
        try {
            // The lookup runs inside the transaction, so the existence check and the write commit
            // or roll back together.
            if(querySetting(keyFlagSetting.key)==null) {
                this.database.execSQL(this.insert, new Object[] { keyFlagSetting.key, keyFlagSetting.enabled?1:0 });
            }  else {
                // Update binds the flag first and the key second, the reverse of the insert, so
                // the update SQL must take its placeholders in that order.
                this.database.execSQL(this.update, new Object[] { keyFlagSetting.enabled?1:0, keyFlagSetting.key });
            }
            // Skipped if either execSQL throws, and endTransaction then rolls the write back.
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
        // Walks each version after oldVersion up to newVersion; going from 101999 to 102000 runs
        // the 102000 step once, and starting from 102000 or later runs nothing.
        for (int startVersion = oldVersion + 1; startVersion <= newVersion; startVersion++) {
            switch (startVersion) {
                case 102000:
                    // The patch statement runs first, then the create statement is run again.
                    db.execSQL(this.patch_102000_0);
                    db.execSQL(this.createTable);
                    break;
            }
        }
    }
}
