/*
 * Stores PsInfo records in one SQLCipher table whose SQL text sits in the annotated string fields.
 * onCreate and onUpgrade run the create statement, and save chooses between insert and update by
 * first looking the id up with findById. Both readers map result columns 0 to 6 onto the PsInfo
 * constructor in id, type, title, subtitle, icon, url, attentionTime order. The type is persisted
 * as its int value and turned back through PsType.fromValue.
 */
package com.zalmevia.im.io.ps.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.ps.model.PsInfo;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class PsSQLite extends DatabaseTable {

    @SqlReference
    String createTable;
    @SqlReference
    String insert;
    @SqlReference
    String select;
    @SqlReference
    String selectAttentionPs;
    @SqlReference
    String update;
    @SqlReference
    String cancelAllAttention;


    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps through every version after oldVersion up to newVersion, so an upgrade from 101000
        // to 103000 still reaches case 102000 and creates the table; a range that does not include
        // 102000 runs nothing.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            switch (version) {
                case 102000:
                    db.execSQL(createTable);
                    break;
            }
        }
    }

    /**
     * 将给定参数插入或更新到本地数据库
     */
    public final void save(PsInfo psInfo) {
        // The lookup and the write share one transaction, so the insert-or-update choice and the
        // write commit together; an exception skips setTransactionSuccessful and endTransaction
        // rolls back.
        database.beginTransaction();
        try {
            if (findById(psInfo.id, null) == null) {
                // Bind order must match the placeholders of insert; for update the id moves to the
                // end, after the six other values.
                database.execSQL(insert, new Object[]{
                        psInfo.id,
                        psInfo.type.getValue(),
                        psInfo.title,
                        psInfo.subtitle,
                        psInfo.icon,
                        psInfo.url,
                        psInfo.attentionTime,
                });
            } else
                database.execSQL(update, new Object[]{
                        psInfo.type.getValue(),
                        psInfo.title,
                        psInfo.subtitle,
                        psInfo.icon,
                        psInfo.url,
                        psInfo.attentionTime,
                        psInfo.id,

                });
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void clearAllAttention() {
        database.execSQL(cancelAllAttention);
    }

    public final List<PsInfo> listByType(PsInfo.PsType type) {
        Cursor cursor = null;
        List<PsInfo> psInfos = new LinkedList<PsInfo>();
        try {
            // The type's int value is bound as a string argument, e.g. IM_APP_ASSISTANT binds "1".
            cursor = database.rawQuery(selectAttentionPs, new String[]{String.valueOf(type.getValue())});
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                PsInfo.PsType psType = PsInfo.PsType.fromValue(cursor.getInt(1));
                String title = cursor.getString(2);
                String psSubtitle = cursor.getString(3);
                String icon = cursor.getString(4);
                String url = cursor.getString(5);
                long attentionTime = cursor.getLong(6);
                psInfos.add(new PsInfo(id, psType, title, psSubtitle, icon, url, attentionTime));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return psInfos;
    }

    /**
     * With attention null the row is returned whatever its attentionTime; true keeps only rows
     * with attentionTime above 0 and false only rows at or below 0, so a row with attentionTime 0
     * asked for with true gives null. If several rows match, the last one read wins.
     */
    public final PsInfo findById(String id, Boolean attention) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(select, new String[]{id});
            PsInfo result = null;
            while (cursor.moveToNext()) {
                String psId = cursor.getString(0);
                PsInfo.PsType psType = PsInfo.PsType.fromValue(cursor.getInt(1));
                String title = cursor.getString(2);
                String psSubtitle = cursor.getString(3);
                String icon = cursor.getString(4);
                String url = cursor.getString(5);
                long attentionTime = cursor.getLong(6);
                if (attention != null && ((attention && attentionTime <= 0) || (!attention && attentionTime > 0))) {
                    continue;
                }
                result = new PsInfo(psId, psType, title, psSubtitle, icon, url, attentionTime);
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL(createTable);
    }
}
