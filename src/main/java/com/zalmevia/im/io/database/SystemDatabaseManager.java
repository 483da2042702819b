/*
 * Lazily opens one process-wide encrypted database, system.db, which holds only the SystemSQLite
 * table. Unlike the per-account managers it does not depend on a signed-in account, and it is
 * never replaced or closed here.
 */
package com.zalmevia.im.io.database;

import android.content.Context;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.app.sqlite.SystemSQLite;
import com.zalmevia.im.io.database.base.BaseDatabaseHelper;
import com.zalmevia.im.io.database.base.DatabaseTable;

import java.util.LinkedList;
import java.util.List;

public class SystemDatabaseManager {
    static volatile SystemDatabase instance ;

    /**
     * Creation is double-checked, and only the Context of the first call is used; later contexts
     * are ignored.
     */
    public static SystemDatabase getInstance(Context context) {
        if(instance == null) {
            synchronized (SystemDatabaseManager.class) {
                if(instance == null){
                    instance = new SystemDatabase(context) ;
                }
            }
        }
        return instance ;
    }

    public static final class SystemDatabase extends BaseDatabaseHelper {
        public SystemDatabase(Context context) {
            // The site URL alone is the passphrase, and the file name is given without a
            // directory.
            super(context, AppEnvironment.getInstance(context).getSiteUrl(), "system.db",AppEnvironment.getInstance(context).getVersionCode());
        }

        @Override
        protected final <T extends DatabaseTable> List<Class<? extends DatabaseTable>> getTableClasses() {
            List<Class<? extends DatabaseTable>> list = new LinkedList<Class<? extends DatabaseTable>>() ;
            list.add(SystemSQLite.class) ;
            return list ;
        }
    }
}
