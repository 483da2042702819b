/*
 * Holds the per-account encrypted database for contacts, notices, settings, call records and the
 * other account-scoped tables. init compares the signed-in account id with currentKey. When they
 * differ, it closes the previous helper's database and builds a new PrivateDatabase. getInstance
 * does not check the account itself and only returns what init last built, so init must run again
 * after every account switch.
 */
package com.zalmevia.im.io.database;

import android.content.Context;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.cm.sqlite.CmTopicCommentSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicDraftSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicLikeSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicMessageSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicSQLite;
import com.zalmevia.im.io.contacts.sqlite.AskClsSQLite;
import com.zalmevia.im.io.contacts.sqlite.AskFriSQLite;
import com.zalmevia.im.io.contacts.sqlite.ClsSQLite;
import com.zalmevia.im.io.contacts.sqlite.ClsUsrSQLite;
import com.zalmevia.im.io.contacts.sqlite.DisSQLite;
import com.zalmevia.im.io.contacts.sqlite.DisUsrSQLite;
import com.zalmevia.im.io.contacts.sqlite.FriSQLite;
import com.zalmevia.im.io.contacts.sqlite.UsrSQLite;
import com.zalmevia.im.io.database.base.BaseDatabaseHelper;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.notice.cls.sqlite.ClsNoticeSQLite;
import com.zalmevia.im.io.notice.cls.sqlite.ClsNoticeUsrSQLite;
import com.zalmevia.im.io.ps.sqlite.PsSQLite;
import com.zalmevia.im.io.rc.sqlite.RcMainSQLite;
import com.zalmevia.im.io.self.sqlite.SelfSQLite;
import com.zalmevia.im.io.setting.sqlite.ClsSettingSQLite;
import com.zalmevia.im.io.setting.sqlite.DisSettingSQLite;
import com.zalmevia.im.io.setting.sqlite.MasterSettingSQLite;
import com.zalmevia.im.io.setting.sqlite.PriSettingSQLite;
import com.zalmevia.im.io.setting.sqlite.PsSettingSQLite;
import com.zalmevia.im.io.telephony.sqlite.CallRecordSQLite;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PrivateDatabaseManager {
    static volatile String currentKey = null ;
    static volatile PrivateDatabase instance ;

    /**
     * This throws rather than creating an instance, because no Context is available here and only
     * init can supply one.
     */
    public static PrivateDatabase getInstance() {
        if(instance == null) {
            throw new RuntimeException("No Instance, Please call init() method");
        }else {
            return instance ;
        }
    }

    public static void init(Context context) {
        String accountId = AppEnvironment.getInstance(context).getAccountId() ;
        if(accountId == null) {
            return;
        }

        // This is a double-checked update. The unlocked volatile read skips the lock when the
        // account is unchanged, and the re-check inside the lock stops two racing callers from
        // both replacing the instance for the same account.
        if (currentKey == null || !currentKey.equals(accountId)){
            synchronized (PrivateDatabaseManager.class) {
                if(currentKey == null || !currentKey.equals(accountId)) {
                    currentKey = accountId ;
                    // The previous account's database is closed before it is replaced, so any
                    // table that still holds its SQLiteDatabase from before the switch refers to a
                    // closed handle.
                    if(instance!=null) {
                        instance.getDatabase().close();
                    }
                    instance = new PrivateDatabase(context,currentKey) ;
                }
            }
        }
    }

    public static final class PrivateDatabase extends BaseDatabaseHelper {
        public PrivateDatabase(Context context, String key) {
            // The passphrase scheme is the same as the conversation helper's (site URL plus
            // account id), but the file is separate: private.db in that account's DB directory.
            super(context, AppEnvironment.getInstance(context).getSiteUrl() + key,
                    AppEnvironment.getInstance(context).getUserDirectory(AppEnvironment.SubDirectory.DB)+File.separator+"private.db",
                    AppEnvironment.getInstance(context).getVersionCode());
        }

        @Override
        protected final <T extends DatabaseTable> List<Class<? extends DatabaseTable>> getTableClasses() {
            List<Class<? extends DatabaseTable>> list = new LinkedList<Class<? extends DatabaseTable>>() ;
            list.add(ClsSQLite.class) ;
            list.add(ClsUsrSQLite.class) ;
            list.add(FriSQLite.class) ;
            list.add(UsrSQLite.class) ;
            list.add(AskFriSQLite.class) ;
            list.add(AskClsSQLite.class) ;
            list.add(DisSQLite.class) ;
            list.add(DisUsrSQLite.class) ;
            list.add(ClsNoticeSQLite.class) ;
            list.add(ClsNoticeUsrSQLite.class) ;
            list.add(SelfSQLite.class) ;
            list.add(MasterSettingSQLite.class) ;
            list.add(ClsSettingSQLite.class) ;
            list.add(DisSettingSQLite.class) ;
            list.add(PriSettingSQLite.class) ;
            list.add(PsSettingSQLite.class) ;
            list.add(CallRecordSQLite.class) ;
            list.add(PsSQLite.class) ;
            list.add(CmTopicCommentSQLite.class) ;
            list.add(CmTopicDraftSQLite.class) ;
            list.add(CmTopicLikeSQLite.class) ;
            list.add(CmTopicMessageSQLite.class) ;
            list.add(CmTopicSQLite.class) ;
            list.add(RcMainSQLite.class) ;
            return list ;
        }
    }
}
