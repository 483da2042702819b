/*
 * Stands in for the system contacts provider in tests. install stores the rows, registers this
 * provider under the contacts authority, and resets ContactsCache's singleton. The next
 * ContactsCache then queries these rows. Only query returns data; the other provider methods do
 * nothing.
 */
package com.zalmevia.im.io.phonebook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * A contacts provider for tests: answers the phone query with the given (name, number) rows, and
 * a fresh ContactsCache that reads it.
 */
public final class FakePhonebook extends ContentProvider {
    /**
     * Static, so install can set the rows that the provider instance Robolectric creates returns
     * from query. Empty until install runs.
     */
    static String[][] rows = new String[0][];

    public static void install(String[]... nameAndNumber) throws Exception {
        rows = nameAndNumber;
        // Registers this class for ContactsContract.AUTHORITY, so resolver queries against the
        // contacts authority reach it.
        Robolectric.setupContentProvider(FakePhonebook.class, ContactsContract.AUTHORITY);
        // Clears the private static singleton by reflection, so the next ContactsCache.getInstance
        // builds a new cache that reads the new rows.
        Field instance = ContactsCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // "display_name" and "data1" are the contacts name and phone-number column names. The URI,
        // projection, selection and sort order are ignored, and every stored row is returned on
        // each call.
        MatrixCursor cursor = new MatrixCursor(new String[] {"display_name", "data1"});
        for (String[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Stub overrides required by ContentProvider. They report no type and change nothing.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
