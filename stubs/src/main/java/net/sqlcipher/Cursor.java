// Stand-in for SQLCipher's net.sqlcipher.Cursor: the cursor type that
// net.sqlcipher.database.SQLiteDatabase.rawQuery returns. It is a plain
// android.database.Cursor, so callers may keep it under either type.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
