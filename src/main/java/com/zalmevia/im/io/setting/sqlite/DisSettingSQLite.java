/*
 * Stores per-identifier do-not-disturb rows with two independent flags, notify and saved, each
 * kept as 1 or 0. querySetting reads one row by identifier, querySaveDisIdList lists identifiers
 * from a separate statement, and saveSetting uses querySetting inside a transaction to choose
 * insert or update. onCreate and onUpgrade run the annotated SQL strings to build and migrate the
 * table.
 */
package com.zalmevia.im.io.setting.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.setting.model.DisturbSetting;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 免打扰设置数据库操作类
 */
public class DisSettingSQLite extends DatabaseTable {

    @SqlReference
    String createTable;

    @SqlReference
    String insert;

    @SqlReference
    String update;

    @SqlReference
    String select;

    @SqlReference
    String selectSaveDisIdList;

    @SqlReference
    String patch_102000_0;

    /**
     * 查询免打扰设置
     * @param disId 免打扰标识
     * @return 返回免打扰设置，如无此标识，返回 null
     */
    public final DisturbSetting querySetting(String disId) {
        // Remains null when no row matches; with several matching rows, the last one read is
        // returned.
        DisturbSetting setting = null;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(this.select, new String[]{disId});
            while (cursor.moveToNext()) {
                String dId = cursor.getString(0);
                // Column 1 holds notify and column 2 holds saved; only a stored 1 counts as true.
                boolean notify = cursor.getInt(1) == 1;
                boolean saved = cursor.getInt(2) == 1;
                setting = new DisturbSetting(dId, notify, saved);
            }
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return setting;
    }

    /**
     * 查询保存免打扰标识列表
     * @return 返回免打扰标识列表，如无保存的列表，返回空的列表
     */
    public final List<String> querySaveDisIdList() {
        // Starts empty and is returned as is when no rows match, so callers get an empty list,
        // never null.
        List<String> list = new LinkedList<>();
        Cursor cursor = null;
        try {
            // The statement takes no arguments, so null is passed for the selection values; column
            // 0 of each row is taken as an identifier.
            cursor = this.database.rawQuery(this.selectSaveDisIdList, null);
            while (cursor.moveToNext()) {
                String disId = cursor.getString(0);
                list.add(disId);
            }
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return list;
    }

    /**
     * 保存免打扰设置
     * @param disturbSetting 免打扰设置
     */
    public final void saveSetting(DisturbSetting disturbSetting) {
        this.database.beginTransaction();
        try {
            // Checking and writing share one transaction, so both commit or neither does.
            if(querySetting(disturbSetting.disId)==null) {
                this.database.execSQL(this.insert, new Object[] { disturbSetting.disId, disturbSetting.notify?1:0, disturbSetting.saved?1:0 });
            } else {
                // Update binds notify, saved, then the identifier last, while insert binds the
                // identifier first; each array must follow its own statement's placeholder order.
                this.database.execSQL(this.update, new Object[] { disturbSetting.notify?1:0, disturbSetting.saved?1:0, disturbSetting.disId });
            }
            // Reached only when the write did not throw; otherwise endTransaction discards it.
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
        // Only version 102000 has work: it runs the patch and then the create statement; other
        // versions in the range fall through the switch untouched.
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
