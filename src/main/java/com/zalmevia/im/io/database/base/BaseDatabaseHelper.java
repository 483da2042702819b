/*
 * Base for the app's SQLCipher helpers: a subclass names its table classes, and construction turns
 * them into live DatabaseTable objects. The constructor instantiates each class and, once per
 * process, loads a map of SQL text from an encrypted asset. It copies the matching strings into
 * each table's @SqlReference fields, opens the database with the helper's passphrase, and finally
 * gives every table the context, database and helper. The create and upgrade callbacks are passed
 * on to every registered table.
 */
package com.zalmevia.im.io.database.base;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.darkgem.encrypt.Encrypt;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    static volatile Map<String,String> sqlCache = null ;

    String databaseName ;
    String userDir ;
    Context context ;

    Map<Class,DatabaseTable> tables ;

    /**
     * name is stored as userDir and later used as the database passphrase, while databaseName is
     * the file handed to SQLiteOpenHelper.
     */
    public BaseDatabaseHelper(Context context, String name, String databaseName, int version) {
        super(context, databaseName, null, version);
        this.context = context ;
        this.databaseName = databaseName ;
        this.userDir = name ;

        tables = new ConcurrentHashMap<Class, DatabaseTable>() ;
        // 注册数据表
        List<Class<? extends DatabaseTable>> tableClasses = getTableClasses() ;
        // getTableClasses is called from this constructor before any subclass constructor body
        // runs, so overrides must not read subclass fields.
        for(Class clz:tableClasses) {
            try {
                if(tables.get(clz)==null){
                    DatabaseTable table = (DatabaseTable) clz.newInstance();
                    tables.put(clz,table) ;
                } else {
                    throw new RuntimeException("存在相同的类进行注册: " + clz.getName());
                }
            } catch (Exception e) {
                Log.e(BaseDatabaseHelper.class.getName() , e.getMessage(),e);
                throw new RuntimeException(e) ;
            }
        }

        // The map is static and filled once per process, so later helpers reuse it. If loading
        // throws, the cache stays null and the next helper tries again.
        if(sqlCache == null) {// 从资源文件解密加载sql语句
            synchronized (BaseDatabaseHelper.class) {
                if(sqlCache == null ) {
                    InputStream input = null ;
                    try{
                        String ringtone = AppEnvironment.getInstance(context).getRingtoneFileName();
                        String siteUrl = AppEnvironment.getInstance(context).getWebsiteUrl() ;
                        input= context.getAssets().open(ringtone) ;
                        ByteArrayOutputStream temp = new ByteArrayOutputStream() ;
                        IoUtils.copy(input, temp) ;
                        // The asset is read in full, decoded with the website URL, and parsed as
                        // one JSON object whose keys map to SQL strings.
                        byte[] array = Encrypt.decode(siteUrl,temp.toByteArray()) ;
                        JSONObject obj = JSON.parseObject(new String(array,"UTF-8")) ;

                        Map<String,String> loaded = new HashMap<String, String>() ;
                        for(String key : obj.keySet()) {
                            String temp2 = obj.getString(key) ;
                            loaded.put(key,temp2) ;
                        }
                        sqlCache = loaded ;
                    }catch (Exception e) {
                        Log.e(BaseDatabaseHelper.class.getName(),e.getMessage(),e);
                        throw new RuntimeException(e) ;
                    }finally {
                        IoUtils.closeQuietly(input);
                    }
                }
            }
        }

        for(Map.Entry<Class,DatabaseTable> table2 : tables.entrySet()) {
            Class clz = table2.getKey() ;
            DatabaseTable table = table2.getValue() ;
            // Injection must come before getDatabase below, because opening may call onCreate or
            // onUpgrade, which run the tables' SQL.
            injectSql(clz,table);
        }

        // onCreate and onUpgrade receive db directly during this call, and table.database is only
        // assigned afterwards, so those callbacks must use their argument.
        SQLiteDatabase database = (SQLiteDatabase)getDatabase() ;

        for(Map.Entry<Class,DatabaseTable> table2 : tables.entrySet()) {
            DatabaseTable table = table2.getValue() ;
            table.context = context ;
            table.database = database ;
            table.helper = this ;
        }
    }

    private static void injectSql(Class clz,Object table) {
        // Only fields declared on the registered class itself are scanned, not inherited ones. For
        // a field insertSql on com.x.FooSQLite the key is com.x.FooSQLite.insertSql, and a missing
        // key aborts construction.
        Field[] fs = clz.getDeclaredFields() ;
        for(Field f: fs) {
            SqlReference ref = f.getAnnotation(SqlReference.class) ;
            if(ref != null ) {
                String key = clz.getName()+"."+f.getName() ;
                String value = sqlCache.get(key) ;
                if(value==null) {
                    throw new RuntimeException(key + "  指向的sql不存在");
                }
                f.setAccessible(true);
                try {
                    f.set(table,value) ;
                }catch (Exception e) {
                    Log.e(BaseDatabaseHelper.class.getName(),e.getMessage(),e);
                    throw new RuntimeException(e) ;
                }
            }
        }
    }

    /**
     * Returns null for a class the subclass did not list.
     */
    public final <T extends DatabaseTable> T getTable(Class<T> tableClazz) {
        return (T) tables.get(tableClazz) ;
    }

    protected abstract <T extends DatabaseTable> List<Class<? extends DatabaseTable>> getTableClasses() ;

    /**
     * Synchronized so that concurrent callers share one open; userDir is passed as the passphrase.
     */
    public final synchronized SQLiteDatabase getDatabase() {
        return super.getWritableDatabase(userDir);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for(Map.Entry<Class,DatabaseTable> table:tables.entrySet()) {
            DatabaseTable t = table.getValue() ;
            t.onCreate(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        for(Map.Entry<Class,DatabaseTable> table:tables.entrySet()) {
            DatabaseTable t = table.getValue() ;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 根据不同的版本，更新数据库
        for(Map.Entry<Class,DatabaseTable> table:tables.entrySet()) {
            DatabaseTable t = table.getValue() ;
            t.onUpgrade(db,oldVersion,newVersion);
        }
    }
}
