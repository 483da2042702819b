/*
 * Persists privacy key-flag rows, with the flag stored as 1 or 0. saveSetting runs querySetting
 * inside a transaction and inserts a new key or updates an existing one, so the check and the
 * write commit together. onCreate runs the create statement, and onUpgrade applies the patch and
 * re-creates the table at version 102000.
 */
package com.zalmevia.im.io.setting.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.setting.model.PrivacySetting;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 隐私设置数据库操作类
 */
public class PriSettingSQLite extends DatabaseTable {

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
     * 查询隐私设置
     * @param key 隐私标识
     * @return 返回隐私设置，如无此标识隐私设置，返回 null
     */
    public final PrivacySetting querySetting(String key) {
        // Null is returned when the key has no row; with duplicate rows the last one read wins.
        PrivacySetting setting = null;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(this.select, new String[]{key});
            while (cursor.moveToNext()) {
                String k = cursor.getString(0);
                // Only 1 maps to enabled; any other stored value reads as false.
                boolean en = cursor.getInt(1) == 1;
                setting = new PrivacySetting(k, en);
            }
        } finally {
            // Guards against rawQuery failing before a cursor exists; the cursor is closed either
            // way.
            if(cursor!=null)
                cursor.close();
        }
        return setting;
    }

    /**
     * 保存隐私设置
     * @param privacySetting 隐私设置
     */
    public final void saveSetting(PrivacySetting privacySetting) {
        this.database.beginTransaction();
        try {
            // Lookup and write sit in one transaction; if execSQL throws, the transaction is not
            // marked successful and rolls back.
            if(querySetting(privacySetting.key)==null) {
                this.database.execSQL(this.insert, new Object[] { privacySetting.key, privacySetting.enabled?1:0 });
            }  else {
                // The update takes the flag before the key, the opposite order to the insert
                // above.
                this.database.execSQL(this.update, new Object[] { privacySetting.enabled?1:0, privacySetting.key });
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
        // Each version from oldVersion + 1 to newVersion is visited; for an upgrade from 101000 to
        // 103000, only the pass at 102000 does work.
        for (int startVersion = oldVersion + 1; startVersion <= newVersion; startVersion++) {
            switch (startVersion) {
                case 102000:
                    db.execSQL(this.patch_102000_0);
                    db.execSQL(this.createTable);
                    break;
            }
        }
    }
}
