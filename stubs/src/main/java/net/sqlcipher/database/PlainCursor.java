// Part of the stand-in for SQLCipher (net.sqlcipher.database): wraps a cursor of the
// platform's SQLite so that it can be handed out as a net.sqlcipher.Cursor.
package net.sqlcipher.database;

import android.database.CursorWrapper;

final class PlainCursor extends CursorWrapper implements net.sqlcipher.Cursor {

    PlainCursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
