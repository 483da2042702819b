// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: hands on to
// android.database.sqlite.SQLiteOpenHelper. The password given to getWritableDatabase is
// accepted and not used (the database is a plain SQLite file).
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

public abstract class SQLiteOpenHelper {

    private final Delegate delegate;
    private SQLiteDatabase current;

    /**
     * An absolute name is opened at that path; its parent directories are made when missing.
     */
    public SQLiteOpenHelper(Context context, String name,
                            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
        if (name != null && name.startsWith(File.separator)) {
            File parent = new File(name).getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
        }
        delegate = new Delegate(context, name, factory, version);
    }

    /**
     * Opens (creating or upgrading when needed) and returns the database. The password is
     * ignored.
     */
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return wrap(delegate.getWritableDatabase());
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    /**
     * One wrapper per opened platform database, so onCreate, onOpen and getWritableDatabase see
     * the same object; a new one after the database was closed and opened again.
     */
    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (current == null || current.unwrap() != db) {
            current = new SQLiteDatabase(db);
        }
        return current;
    }

    private final class Delegate extends android.database.sqlite.SQLiteOpenHelper {

        Delegate(Context context, String name,
                 android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onOpen(wrap(db));
        }
    }
}
