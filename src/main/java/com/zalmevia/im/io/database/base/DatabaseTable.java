/*
 * Base for one table's SQL logic: the helper fills database, context and helper after constructing
 * it, and calls onCreate and onUpgrade when the database is created or upgraded.
 */
package com.zalmevia.im.io.database.base;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class DatabaseTable{
    public SQLiteDatabase database;
    Context context ;
    BaseDatabaseHelper helper ;

    /**
     * Builds the bound-parameter markers for a query. A count of 3 gives ?,?,?, and a count of 0
     * or less gives null, not an empty string.
     */
    protected static String placeholders(int count)  {
        StringBuilder ret = null ;
        for(int i =0 ;i<count;i++) {
            if(ret == null) {
                ret = new StringBuilder() ;
                ret.append("?");
            } else {
                ret.append(",");
                ret.append("?");
            }
        }
        return ret==null?null:ret.toString() ;
    }

    public abstract void onCreate(SQLiteDatabase database);

    public abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
