/*
 * Stores, for each topic id, a set of strings as one JSON array and reads it back as an ordered
 * set. saveLikes upserts by first checking with findTopicId whether the topic already has a row,
 * inside a transaction, and listLikes merges the arrays of every row the select returns.
 */
package com.zalmevia.im.io.cm.sqlite;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;

import java.util.LinkedHashSet;

import net.sqlcipher.database.SQLiteDatabase;

public class CmTopicLikeSQLite extends DatabaseTable {
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 200000:
                    database.execSQL(createTable);
                    break;
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL(createTable);
    }

    @SqlReference
    String selectTopicIdByTopicId;

    @SqlReference
    String select;

    @SqlReference
    String insert;

    @SqlReference
    String update;

    @SqlReference
    String delete;

    @SqlReference
    String createTable;

    /**
     * Returns the stored topic id when a row exists and null otherwise, which tells saveLikes to
     * insert.
     */
    private String findTopicId(String topicId) {
        Cursor cursor = null;
        String seq = null;
        try {
            cursor = database.rawQuery(selectTopicIdByTopicId, new String[]{
                    topicId
            });
            while (cursor.moveToNext()) {
                seq = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return seq;
    }

    public final LinkedHashSet<String> listLikes(String topicId) {
        LinkedHashSet<String> likes = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(select, new String[]{
                    topicId,
            });
            while (cursor.moveToNext()) {
                String seq = cursor.getString(0);
                String jsonArray = cursor.getString(1);
                // The null check skips rows whose text gives no array; elements are cast to
                // String, and the LinkedHashSet keeps first-seen order and drops repeats, so
                // arrays ["a","b"] and ["b","c"] give {a, b, c}.
                JSONArray array = JSON.parseArray(jsonArray);
                if (array != null) {
                    for (Object like : array) {
                        likes.add((String) like);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return likes;
    }

    public final void saveLikes(String topicId, LinkedHashSet<String> likes) {
        database.beginTransaction();
        try {
            JSONArray array = new JSONArray();
            // A null set is saved as an empty JSON array, so a later listLikes returns an empty
            // set rather than failing.
            if (likes != null) {
                for (String like : likes) {
                    array.add(like);
                }
            }

            String id = findTopicId(topicId);

            if (id == null) {
                database.execSQL(insert, new Object[]{
                        topicId,
                        array.toJSONString(),
                });
            } else {
                // The JSON text is bound before the topic id, following the placeholder order of
                // the update statement.
                database.execSQL(update, new Object[]{
                        array.toJSONString(), topicId
                });
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    public final void deleteByTopic(String topicId) {
        // A single statement without a transaction, removing the row for this topic id if there is
        // one.
        database.execSQL(delete, new Object[]{
                topicId
        });
    }

}
