/*
 * Keeps one settings row, with id 0, in a SQLCipher table and caches it in memory after the first
 * successful read. loadSettings queries and fills the cache. saveSettings opens a transaction,
 * uses loadSettings to choose between insert and update, writes the row, then replaces the cache.
 * onCreate and onUpgrade run the SQL text held in the @SqlReference fields. One ReentrantLock
 * guards both methods; because it is reentrant, saveSettings can call loadSettings while already
 * holding it.
 */
package com.zalmevia.im.io.app.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.app.model.AppSettings;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;

import java.util.concurrent.locks.ReentrantLock;

import net.sqlcipher.database.SQLiteDatabase;

public class SystemSQLite extends DatabaseTable {

	/**
	 * In-memory copy of the row. It stays null until a row is read or saved, and once set,
	 * loadSettings returns it without querying again.
	 */
	AppSettings settings = null;
	ReentrantLock lock = new ReentrantLock();

	@SqlReference
	String createTable;
	@SqlReference
	String patch_102000_0;
	@SqlReference
	String patch_200000_0;

	@SqlReference
	String insert;
	@SqlReference
	String select;
	@SqlReference
	String update;

	public final AppSettings loadSettings() {
		if (settings == null) {
			Cursor cursor = null;
			lock.lock();
			try {
				cursor = this.database.rawQuery(select, new String[] {
					String.valueOf(0)
				});
				// If no row matches, settings stays null and the next call queries again. If
				// several rows match, the last one read wins.
				while (cursor.moveToNext()) {
					int idx = 0;
					// Columns are read by position, so this order must match the column order of
					// the select SQL.
					int id = cursor.getInt(idx++);
					boolean clearFlag = cursor.getInt(idx++) == 1 ? true
							: false;
					String logicToken = cursor.getString(idx++);
					String callToken = cursor.getString(idx++);
					String psToken = cursor.getString(idx++);
					String accountId = cursor.getString(idx++);
					String imToken = cursor.getString(idx++);
					String cmToken = cursor.getString(idx++);
					int settingsLevel = cursor.getInt(idx++);
					settings = new AppSettings(clearFlag, logicToken,
							callToken, psToken, accountId, imToken,
							cmToken, settingsLevel);
				}
			} finally {
				lock.unlock();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return settings;
	}

	public final void saveSettings(AppSettings s) {
		lock.lock();
		// If beginTransaction throws, the lock is released here; otherwise it stays held until the
		// finally block at the end of the method.
		boolean begun = false;
		try {
			this.database.beginTransaction();
			begun = true;
		} finally {
			if (!begun) {
				lock.unlock();
			}
		}
		try {
			AppSettings oldSettings = null;
			// Re-enters the already held lock. A null result means no row exists yet, so the row
			// is inserted; otherwise it is updated.
			if ((oldSettings = loadSettings()) == null) {
				this.database.execSQL(
					this.insert,
					new Object[] {
					         0,
					         s.clearFlag ? 1 : 0, s.logicToken, s.callToken, s.psToken,
					         s.accountId, s.imToken, s.cmToken,
					         s.settingsLevel
					});
			} else {
				// The id 0 is bound last, after the column values, so the update SQL must place
				// its id parameter after the SET values.
				this.database.execSQL(this.update, new Object[] {
				         s.clearFlag ? 1 : 0, s.logicToken, s.callToken, s.psToken, s.accountId,
				         s.imToken, s.cmToken, s.settingsLevel, 0
				});
			}
			// The cache is replaced only after the write statement returned without throwing.
			this.settings = s;
			this.database.setTransactionSuccessful();
		} finally {
			lock.unlock();
			this.database.endTransaction();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		database.execSQL(this.createTable);
	}
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int currentVersion) {
		// apply every version's patch between the old and the current version in order
		for (int v = oldVersion + 1; v <= currentVersion; v++) {
			// Example: upgrading from 101000 to 200000 runs the 102000 patch, then the 200000
			// patch; versions without a case do nothing.
			switch(v) {
			case 102000:
				database.execSQL(this.patch_102000_0);
				break;
			case 200000:
				database.execSQL(this.patch_200000_0);
				break;
			}
		}
	}

}
