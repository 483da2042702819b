/*
 * Keeps one encrypted database for the current signed-in account, holding the conversation and
 * message tables. init reads the account id and, when it differs from the one last opened, closes
 * the old helper's database and builds a new helper. getInstance only returns the helper that init
 * last built, and throws until init has succeeded once. BaseDatabaseHelper instantiates the two
 * listed table classes and wires them to the opened database.
 */
package com.zalmevia.im.io.database;

import android.content.Context;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.database.base.BaseDatabaseHelper;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.xim.provider.l.sqlite.LConversationSQLite;
import com.zalmevia.im.io.xim.provider.l.sqlite.LMessageSQLite;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public final class LimDatabaseManager {
    static volatile String currentKey = null ;
    static volatile LimDatabase instance ;

    public static LimDatabase getInstance() {
        if(instance == null) {
            throw new RuntimeException("No Instance, Please call init() method");
        }else {
            return instance ;
        }
    }

    public static void init(Context context) {
        String accountId = AppEnvironment.getInstance(context).getAccountId() ;
        // With no account signed in, init returns at once and leaves any existing instance as it
        // is.
        if(accountId == null) {
            return;
        }

        if (currentKey == null || !currentKey.equals(accountId)){
            synchronized (PrivateDatabaseManager.class) {
                if(currentKey == null || !currentKey.equals(accountId)) {
                    currentKey = accountId ;
                    if(instance!=null) {
                        instance.getDatabase().close();
                    }
                    instance = new LimDatabase(context,currentKey) ;
                }
            }
        }
    }

    public static final class LimDatabase extends BaseDatabaseHelper {
        public LimDatabase(Context context, String key) {
            // The passphrase is the site URL plus the account id, and the file lim.db lives in
            // that account's DB directory, so each account gets its own file.
            super(context, AppEnvironment.getInstance(context).getSiteUrl() + key,
                    AppEnvironment.getInstance(context).getUserDirectory(AppEnvironment.SubDirectory.DB)+ File.separator+"lim.db",
                    AppEnvironment.getInstance(context).getVersionCode());
        }

        @Override
        protected final <T extends DatabaseTable> List<Class<? extends DatabaseTable>> getTableClasses() {
            List<Class<? extends DatabaseTable>> list = new LinkedList<Class<? extends DatabaseTable>>() ;
            list.add(LConversationSQLite.class) ;
            list.add(LMessageSQLite.class) ;
            return list ;
        }
    }
}
