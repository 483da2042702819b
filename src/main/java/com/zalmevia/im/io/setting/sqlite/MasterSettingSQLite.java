/*
 * Keeps the notification settings as a single row whose id is always 0, with the four switches
 * stored as 1 or 0 in columns 1 to 4. saveNotifySetting calls queryNotifySetting inside a
 * transaction and inserts the row the first time, updating it afterwards. No upgrade steps exist,
 * so onUpgrade leaves the table unchanged.
 */
package com.zalmevia.im.io.setting.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.setting.model.NotifySetting;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 主要信息相关设置数据库
 */
public class MasterSettingSQLite extends DatabaseTable {

    @SqlReference
    String createTable;

    @SqlReference
    String insert;

    @SqlReference
    String update;

    @SqlReference
    String select;


    /**
     * 查询通知设置
     * @return 返回通知设置，如无信息，返回 null
     */
    public final NotifySetting queryNotifySetting() {
        // Returns null, not the all-enabled default object, when the id 0 row is absent.
        NotifySetting notifySetting = null;
        Cursor cursor = null;
        try{
            // The fixed id 0 is bound as the string "0", the form rawQuery selection arguments
            // take.
            cursor = this.database.rawQuery(this.select, new String[]{ String.valueOf(0) });
            while (cursor.moveToNext()) {
                // Column 0 is the id, read and discarded; the flags start at column 1.
                cursor.getInt(0); // id
                boolean alertEnabled = cursor.getInt(1)==1; // alertEnabled
                boolean soundEnabled = cursor.getInt(2)==1; // soundEnabled
                boolean vibrateEnabled = cursor.getInt(3)==1; // vibrateEnabled
                boolean previewEnabled = cursor.getInt(4)==1; // previewEnabled
                notifySetting = new NotifySetting(alertEnabled, soundEnabled, vibrateEnabled, previewEnabled);
            }
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return notifySetting;
    }

    /**
     * 保存通知设置
     * @param notifySetting 通知设置
     */
    public final void saveNotifySetting(NotifySetting notifySetting) {
        this.database.beginTransaction();
        try {
            // The first save finds no row and inserts; every later save updates the same row.
            if(queryNotifySetting()==null) {
                // Insert binds the id 0 first, then alert, sound, vibrate and preview as 1 or 0.
                this.database.execSQL(this.insert, new Object[] { 0, notifySetting.alertEnabled?1:0,
                        notifySetting.soundEnabled?1:0,
                        notifySetting.vibrateEnabled?1:0,
                        notifySetting.previewEnabled?1:0 });
            } else {
                // Update binds the four flags first and the id 0 last, matching the update
                // statement's placeholder order.
                this.database.execSQL(this.update, new Object[] { notifySetting.alertEnabled?1:0,
                        notifySetting.soundEnabled?1:0,
                        notifySetting.vibrateEnabled?1:0,
                        notifySetting.previewEnabled?1:0,
                        0 });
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


    /**
     * No migration steps run, whatever the old and new versions are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
