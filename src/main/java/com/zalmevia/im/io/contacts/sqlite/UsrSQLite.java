/*
 * Caches user profiles in an encrypted SQLite table keyed by user id, holding an image, a name, an
 * active flag, a location number and a male flag. saveUser reads the row first inside one
 * transaction to choose between insert and update. findUser maps the stored row back into a
 * UserInfo. Both boolean fields are written as 1 or 0 and read back by comparing with 1.
 */
package com.zalmevia.im.io.contacts.sqlite;

import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class UsrSQLite extends DatabaseTable {
    @SqlReference
    String createTable;
    @SqlReference
    String insertUsr;
    @SqlReference
    String updateUsr;
    @SqlReference
    String selectUsr;


    @Override
    public final void onCreate(SQLiteDatabase writableDatabase) {
        writableDatabase.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {

    }

    public final UserInfo saveUser(UserInfo usr) {
        database.beginTransaction();
        try {
            UserInfo u = findUser(usr.getId());
            if (u == null) {
                database.execSQL(insertUsr, new Object[]{usr.getId(), usr.getImg(), usr.getName(), (usr.isActive() ? 1 : 0), usr.getLoc(), (usr.isMale() ? 1 : 0)});
            } else {
                // The id is bound last, after the five profile values, because it is the key of
                // the update.
                database.execSQL(updateUsr, new Object[]{usr.getImg(), usr.getName(), (usr.isActive() ? 1 : 0), usr.getLoc(), (usr.isMale() ? 1 : 0), usr.getId()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return usr;
    }

    /**
     * Unlike the contact tables, there is no deleted filter here. The last row read for the id is
     * returned, or null if there is none.
     */
    public final UserInfo findUser(String id) {
        Cursor cursor = null;
        UserInfo user = null;
        try {
            cursor = database.rawQuery(selectUsr, new String[]{id});
            while (cursor.moveToNext()) {
                String usrId = cursor.getString(0);
                String img = cursor.getString(1);
                String name = cursor.getString(2);
                boolean isActive = cursor.getInt(3) == 1;
                int loc = cursor.getInt(4);
                boolean isMale = cursor.getInt(5) == 1;
                user = new UserInfo(usrId, img, name, isActive, loc, isMale);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

}
