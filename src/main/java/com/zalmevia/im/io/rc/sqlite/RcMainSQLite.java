/*
 * Stores RC messages in an SQLCipher table, keeping the desc list and the mark list as JSON text
 * columns. getList, getById and getLast read the same eight columns in a fixed order into
 * RcMessage, turning the JSON back into lists through parseStringList and parseMarkList. insert
 * writes a new unread row inside a transaction and copies the generated id back into the item.
 * delete and updateRead change rows by id, and getReadCount counts rows in one read state.
 */
package com.zalmevia.im.io.rc.sqlite;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.rc.model.RcMessage;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库访问
 */
public class RcMainSQLite extends DatabaseTable {
    @SqlReference
    String createTable;
    /**
     * selectList, selectLast and select must return columns in the order the readers consume them:
     * id, clsId, usrId, createTime, title, desc JSON, mark JSON, read state int.
     */
    @SqlReference
    String selectList;
    @SqlReference
    String selectLast;
    @SqlReference
    String select;
    /**
     * insert takes seven bound values in order clsId, usrId, createTime, title, desc JSON, mark
     * JSON, read state; the id is not bound and is read back through selectLastInsertId.
     */
    @SqlReference
    String insert;
    @SqlReference
    String selectLastInsertId;
    /**
     * updateRead binds the state value first and the id second, while delete binds only the id.
     */
    @SqlReference
    String updateRead;
    @SqlReference
    String delete;
    /**
     * Takes one argument, the read state value as a string, and its first column is read as the
     * count.
     */
    @SqlReference
    String selectReadCount;

    // 转换list
    private static List<String> parseStringList(String string) {
        // When parseArray yields null the result is an empty list rather than an error; each
        // element is cast to String, so a non-string element throws ClassCastException.
        List<String> tempList = new LinkedList<String>();
        JSONArray jsonArray = JSON.parseArray(string);
        if (jsonArray != null) {
            for (Object object : jsonArray) {
                tempList.add((String) object);
            }
        }
        return tempList;
    }

    // 转换list
    private static List<RcMessage.RcMessageItem> parseMarkList(String string) {
        List<RcMessage.RcMessageItem> tempList = new LinkedList<RcMessage.RcMessageItem>();
        // Each element is cast to JSONObject, so the column must hold an array of objects; for
        // example [{"name":"a","mark":"b"}] yields one item with name a and mark b.
        JSONArray jsonArray = JSON.parseArray(string);
        for (Object object : jsonArray) {
            JSONObject jsonObject = (JSONObject) object;
            String name = jsonObject.getString("name");
            String mark = jsonObject.getString("mark");
            RcMessage.RcMessageItem item = new RcMessage.RcMessageItem(name, mark);
            tempList.add(item);
        }
        return tempList;
    }

    /**
     * Returns the first column of the last row selectLastInsertId produces, or 0 when there are no
     * rows; insert calls it on the same database right after its insert statement and treats 0 or
     * below as failure.
     */
    private int queryLastInsertId() {
        int lastId = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectLastInsertId, null);
            while (cursor.moveToNext()) {
                int col = 0;
                int id = cursor.getInt(col++);
                lastId = id;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastId;
    }

    /**
     * Binds the state's integer value; with no rows the count stays 0, and with several rows the
     * last row's value wins.
     */
    public final int getReadCount(RcMessage.ReadState state) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectReadCount, new String[]{ //
                    String.valueOf(state.getValue()) //
            });
            while (cursor.moveToNext()) {
                int col = 0;
                count = cursor.getInt(col++);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns the message built from the last row selectLast yields, or null when there are none;
     * every row is parsed, but only the last one is kept.
     */
    public final RcMessage getLast() {
        RcMessage item = null;
        net.sqlcipher.Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectLast, null);
            while (cursor.moveToNext()) {
                int col = 0;
                int id = cursor.getInt(col++);
                String clsId = cursor.getString(col++);
                String usrId = cursor.getString(col++);
                long createTime = cursor.getLong(col++);
                String title = cursor.getString(col++);
                String descListJson = cursor.getString(col++);
                List<String> descList = parseStringList(descListJson);
                String markListJson = cursor.getString(col++);
                List<RcMessage.RcMessageItem> markList = parseMarkList(markListJson);
                int readInt = cursor.getInt(col++);
                // The stored int goes back through fromValue; insert writes UNREAD.getValue() and
                // updateRead writes state.getValue().
                RcMessage.ReadState readState = RcMessage.ReadState.fromValue(readInt);

                item = new RcMessage(//
                        id,//
                        clsId,//
                        usrId,//
                        createTime,//
                        title,//
                        descList,//
                        markList,//
                        readState//
                );
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public final void delete(int id) {
        database.execSQL(delete, new Object[]{id});
    }

    public final void updateRead(int id, RcMessage.ReadState state) {
        database.execSQL(updateRead, new Object[]{state.getValue(), id});
    }

    /**
     * Only items with a negative id are written, and a successful call sets item.id to the new
     * positive id, so calling insert twice on the same item adds just one row.
     */
    public final void insert(RcMessage item) {
        if (item.id < 0) {
            // The transaction binds the row to the id check: if the check throws, endTransaction
            // runs without setTransactionSuccessful and the inserted row is rolled back.
            database.beginTransaction();
            try {
                // The desc list becomes a JSON array of strings such as ["a","b"], the form
                // parseStringList reads back.
                JSONArray descArray = new JSONArray();
                for (String desc : item.descList) {
                    descArray.add(desc);
                }
                // Each mark becomes an object with "name" and "mark" keys, the two keys
                // parseMarkList reads.
                JSONArray markArray = new JSONArray();
                for (RcMessage.RcMessageItem markItem : item.itemList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", markItem.name);
                    jsonObject.put("mark", markItem.mark);
                    markArray.add(jsonObject);
                }
                // The new row is always stored as unread, whatever read state the item holds.
                database.execSQL(insert, new Object[]{ //
                        item.clsId,//
                        item.usrId,//
                        item.createTime,//
                        item.title, //
                        descArray.toJSONString(),
                        markArray.toJSONString(),
                        RcMessage.ReadState.UNREAD.getValue()
                });
                // item.id is assigned only after a positive id is read, so when the exception is
                // thrown the item keeps its negative id.
                int id = queryLastInsertId();
                if (id <= 0) {
                    throw new RuntimeException("Insert RC_MAIN Error ID");
                } else {
                    item.id = id;
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each version after oldVersion up to newVersion is visited once; for example 200000 to
        // 202000 passes 201000 and runs createTable, while 201000 to 202000 skips it.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            switch (version) {
                case 201000:
                    db.execSQL(createTable);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The id is bound as text; returns null when no row matches, and the last row wins if several
     * match.
     */
    public final RcMessage getById(int id) {
        RcMessage item = null;
        net.sqlcipher.Cursor cursor = null;
        try {
            cursor = database.rawQuery(select, new String[]{ //
                    String.valueOf(id) //
            });
            while (cursor.moveToNext()) {
                int col = 0;
                int item_id = cursor.getInt(col++);
                String clsId = cursor.getString(col++);
                String usrId = cursor.getString(col++);
                long createTime = cursor.getLong(col++);
                String title = cursor.getString(col++);
                String descListJson = cursor.getString(col++);
                List<String> descList = parseStringList(descListJson);
                String markListJson = cursor.getString(col++);
                List<RcMessage.RcMessageItem> markList = parseMarkList(markListJson);
                int readInt = cursor.getInt(col++);
                RcMessage.ReadState readState = RcMessage.ReadState.fromValue(readInt);

                item = new RcMessage(//
                        item_id,//
                        clsId,//
                        usrId,//
                        createTime,//
                        title,//
                        descList,//
                        markList,//
                        readState//
                );
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Returns a new list with one message per row in cursor order; an empty result gives an empty
     * list, not null.
     */
    public final List<RcMessage> getList() {
        List<RcMessage> list = new LinkedList<RcMessage>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectList, null);
            while (cursor.moveToNext()) {
                int col = 0;
                int id = cursor.getInt(col++);
                String clsId = cursor.getString(col++);
                String usrId = cursor.getString(col++);
                long createTime = cursor.getLong(col++);
                String title = cursor.getString(col++);
                String descListJson = cursor.getString(col++);
                List<String> descList = parseStringList(descListJson);
                String markListJson = cursor.getString(col++);
                List<RcMessage.RcMessageItem> markList = parseMarkList(markListJson);
                int readInt = cursor.getInt(col++);
                RcMessage.ReadState readState = RcMessage.ReadState.fromValue(readInt);

                RcMessage item = new RcMessage(//
                        id,//
                        clsId,//
                        usrId,//
                        createTime,//
                        title,//
                        descList,//
                        markList,//
                        readState//
                );
                list.add(item);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
