/*
 * Gives one shared object for the app's storage paths, its saved account settings and tokens,
 * cached package and device facts, and fixed service addresses. getInstance builds that object,
 * and its constructor first empties the cache directory and the WebView cache if a week has passed
 * since the last purge. Path lookups go through AppInfoCache. It finds the external storage home
 * once and keeps it, together with version and platform strings, in a synchronized map. Settings
 * getters and setters go through SettingsRepo, which reloads the single settings record from the
 * system database on every call. Setters change that loaded record and save the whole record back.
 */
package com.zalmevia.im.io.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.zalmevia.im.io.app.model.AppSettings;
import com.zalmevia.im.io.app.sqlite.SystemSQLite;
import com.zalmevia.im.io.database.SystemDatabaseManager;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.util.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 应用环境类
 */
public class AppEnvironment {

    /**
     * Folders made for each account under the private home directory by getUserDirectory; dirName
     * is the folder's literal name.
     */
    public enum SubDirectory {
        DB("db");
        String dirName;

        SubDirectory(String dirName) {
            this.dirName = dirName;
        }

        public final String getDirName() {
            return dirName;
        }
    }

    /**
     * Folders under the external app home built by getDirectory; for example, IMAGE resolves to
     * <sd home>/image.
     */
    public enum DirectoryType {
        CACHE("cache"), IMAGE("image"), UPLOAD("upload"), INSTALL("install");
        String dirName;

        DirectoryType(String dirName) {
            this.dirName = dirName;
        }

        public final String getDirName() {
            return this.dirName;
        }
    }

    /**
     * 设置仓库
     */
    final class SettingsRepo {
        public SettingsRepo() {
        }

        /**
         * Queries the system database again on every call, so nothing is cached here. When no
         * record is stored it returns a new default object, which exists only in memory until one
         * of the setters saves it.
         */
        final AppSettings getSettings() {
            final AppSettings appSettings = SystemDatabaseManager
                    .getInstance(context).getTable(SystemSQLite.class).loadSettings();
            return appSettings != null ? appSettings : new AppSettings(true,
                    null, null, null, null, null, null, 0);
        }
    }

    /**
     * 应用信息缓存
     */
    final class AppInfoCache {
        /**
         * Holds the keys APP_SD_HOME, VERSION_CODE, VERSION_NAME, USR_HOME_DIR_KEY and
         * PHONE_PLATFORM. The synchronizedMap wrapper makes each single get or put atomic across
         * threads.
         */
        Map<String, Object> cache;

        public AppInfoCache() {
            this.cache = Collections
                    .synchronizedMap(new HashMap<String, Object>());
        }

        /**
         * After the first success this returns the cached path. Otherwise it starts from the
         * platform's external storage directory and scans /etc/vold.fstab only when that path is
         * empty. It then makes sure a writable folder named after the package exists under that
         * root, for example <sd root>/<package name>. Failures are not cached, so a later call
         * runs the whole lookup again.
         */
        public final String getSdHome() throws StorageUnavailableException {
            final Object homeDir = this.cache.get("APP_SD_HOME");
            if (homeDir != null) {
                return (String) homeDir;
            }

            String sdcardPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();

            if (TextUtils.isEmpty(sdcardPath)) {
                // 从vold.fstab中查找挂载点，取第一个可写目录
                final byte[] fileBytes = FileUtils
                        .readFileBytes("/etc/vold.fstab");
                final String fileContent = new String(fileBytes);
                // The file content is split on single spaces. For a token that contains dev_mount,
                // the token two places after it is taken as a mount point, and it is kept only if
                // it exists on disk.
                final String[] splitResult = fileContent.split(" ");
                final List<String> sdcards = new LinkedList<String>();
                for (int index = 0; index < splitResult.length; index++) {
                    if (splitResult[index].contains("dev_mount")) {
                        if (new File(splitResult[index + 2]).exists()) {
                            sdcards.add(splitResult[index + 2]);
                        }
                    }
                }

                // The first candidate in file order that is a writable directory replaces the
                // empty path.
                for (String path : sdcards) {
                    final File sdFile = new File(path);
                    if (sdFile.isDirectory() && sdFile.canWrite()) {
                        sdcardPath = sdFile.getAbsolutePath();
                        break;
                    }
                }
            }

            if (sdcardPath == null) {
                throw new StorageUnavailableException();
            }

            final File appSdHomeFile = new File(sdcardPath, context
                    .getPackageName());

            // The result of mkdirs is not checked here; the isDirectory and canWrite test right
            // after is what rejects an unusable folder.
            if (!appSdHomeFile.exists()) {
                appSdHomeFile.mkdirs();
            }

            if (!appSdHomeFile.isDirectory() || !appSdHomeFile.canWrite()) {
                throw new StorageUnavailableException();
            }

            final String appSdHomePath = appSdHomeFile.getAbsolutePath();

            if (appSdHomePath == null) {
                throw new StorageUnavailableException();
            }

            // Only a path that passed every check is memoized.
            this.cache.put("APP_SD_HOME", appSdHomePath);

            return appSdHomePath;
        }

        /**
         * Caches the package's versionCode. On NameNotFoundException it logs and returns 1 without
         * caching, so the next call retries the lookup.
         */
        public final int getVersionCode() {
            final Integer versionCode = (Integer) this.cache
                    .get("VERSION_CODE");
            if (versionCode != null) {
                return versionCode;
            }
            try {
                final int ver = context.getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS)
                        .versionCode;
                this.cache.put("VERSION_CODE", ver);

                return ver;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(AppEnvironment.class.getName(), e.getMessage(), e);
                return 1;
            }
        }

        /**
         * Uses the same caching scheme as getVersionCode, but a failed lookup returns null and is
         * not cached.
         */
        public final String getVersionName() {
            final String versionName = (String) this.cache.get("VERSION_NAME");
            if (versionName != null) {
                return versionName;
            }
            try {
                final String versionName0 = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(),
                                PackageManager.GET_CONFIGURATIONS).versionName;
                this.cache.put("VERSION_NAME", versionName0);
                return versionName0;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(AppEnvironment.class.getName(), e.getMessage(), e);
                return null;
            }
        }
    }

    /**
     * The context given to the first getInstance call; contexts passed in later calls are ignored.
     */
    Context context;

    AppInfoCache storage;

    SettingsRepo settings;

    /**
     * Created lazily in getInstance, which is synchronized so that only one instance is ever
     * built.
     */
    static AppEnvironment instance;

    /**
     * storage and settings must be assigned before the purge, because getCachePath reads storage.
     * Any exception during the purge is logged and swallowed, so construction always finishes.
     */
    private AppEnvironment(Context context) {
        this.context = context;
        this.storage = new AppInfoCache();
        this.settings = new SettingsRepo();
        try {
            // 60*60*24*7*1000 is 604,800,000 ms, which is seven days and fits in an int. A time
            // that was never stored reads as 0, so the first run always purges. Math.abs also
            // triggers a purge when the clock was set back by more than a week.
            if (Math.abs(System.currentTimeMillis() - LocalStore.MiscPrefs
                    .getInstance(this.context).getLastClearCacheTime()) > 60 * 60 * 24 * 7 * 1000) {

                // 清理临时目录
                FileUtils.deleteDirectory(this.getCachePath());

                // 清理webview缓存
                new WebView(this.context).clearCache(true);

                // The timestamp is written only after both clears finish without throwing; if
                // either throws, the next construction tries again.
                LocalStore.MiscPrefs.getInstance(this.context)
                        .setLastClearCacheTime(System.currentTimeMillis());
            }

        } catch (Exception e) {
            Log.e(AppEnvironment.class.getName(), e.getMessage(), e);
        }
    }

    public static synchronized AppEnvironment getInstance(Context context) {
        if (instance == null) {
            instance = new AppEnvironment(context);
        }
        return instance;
    }

    /**
     * Prefers <sd home>/cache. When external app storage is unavailable it falls back to the
     * context's external cache directory, and to the internal cache directory if that is null. It
     * therefore never throws StorageUnavailableException.
     */
    public final String getCachePath() {
        String cachePath;
        try {
            cachePath = getDirectory(DirectoryType.CACHE);
        } catch (StorageUnavailableException e) {
            Log.e(AppEnvironment.class.getName(), e.getMessage(), e);
            File extDir = this.context.getExternalCacheDir();
            cachePath = extDir != null ? extDir.getAbsolutePath() : this.context
                    .getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * 读取并清除本地缓存清理标记
     */
    public final boolean consumeClearFlag() {
        final SettingsRepo settings = this.settings;
        final AppSettings appSettings = settings.getSettings();
        final boolean clear = appSettings.clearFlag;
        // The flag is saved as false at once, so a stored true is returned only once. Reading a
        // false flag writes nothing.
        if (clear) {
            appSettings.clearFlag = false;
            SystemDatabaseManager.getInstance(context)
                    .getTable(SystemSQLite.class).saveSettings(appSettings);
        }
        return clear;
    }

    public final String getProtocolUrl() {
        final AppInfoCache appHomeCache = this.storage;
        return "http://m.messenger.example/help/protocol.html";
    }


    /**
     * 获取sd卡下指定名称的目录信息
     *
     * @param directoryType 目录名称
     * @return 目录的绝对路径
     * @throws StorageUnavailableException 异常信息
     */
    public final String getDirectory(DirectoryType directoryType) throws StorageUnavailableException {

        // storage.getSdHome may throw, and the exception reaches the caller before any folder is
        // made. The result of mkdirs is not checked, so the path is returned either way.
        final File directory = new File(storage.getSdHome() + File.separator + directoryType.getDirName());

        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    /**
     * 获取用户相关的目录
     *
     * @param subDirectory
     */
    public final String getUserDirectory(SubDirectory subDirectory) {
        final StringBuilder dbDir = new StringBuilder();
        final AppInfoCache appHomeCache = this.storage;
        String usrHomePath;
        // The private home directory from Context.getDir is found once and memoized under
        // USR_HOME_DIR_KEY.
        if (appHomeCache.cache.get("USR_HOME_DIR_KEY") != null) {
            usrHomePath = (String) appHomeCache.cache.get("USR_HOME_DIR_KEY");
        } else {
            File usrHomeDir = this.context.getDir("home", Context.MODE_PRIVATE);
            if (!usrHomeDir.exists()) {
                usrHomeDir.mkdirs();
            }
            usrHomePath = usrHomeDir.getAbsolutePath();
            appHomeCache.cache.put("USR_HOME_DIR_KEY", usrHomePath);
        }
        // Builds <home>/<account id>/<sub dir>, with the account id read from the settings
        // database on each call. For example, DB and account 42 give a path ending in /42/db, so
        // each account has its own database folder.
        dbDir.append(usrHomePath).append(File.separator)
                .append(this.getAccountId()).append(File.separator)
                .append(subDirectory.getDirName());
        final File file = new File(dbDir.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public final String getHelpUrl() {
        final AppInfoCache appInfoCache = this.storage;
        return "http://m.messenger.example/help/index.html";
    }

    public final String getIntroductionUrl() {
        final AppInfoCache appInfoCache = this.storage;
        return "http://m.messenger.example/help/introduction.html";
    }

    public final String getContactUsUrl() {
        final AppInfoCache appInfoCache = this.storage;
        return "http://m.messenger.example/contactus/index.html";
    }

    public final String getImApiUrl() {
        final AppInfoCache appInfoCache = this.storage;
        return "https://im.messenger.example/v1";
    }

    public final String getPsApiUrl() {
        final AppInfoCache appInfoCache = this.storage;
        return "https://ps.messenger.example/v1";
    }

    public final String getMassListUrl() {
        final AppInfoCache appInfoCache = this.storage;
        // A template with two %s placeholders; String.format fills them in order, with the biz
        // value first and the f value second.
        return "http://m.messenger.example/msg/mass_list.html?biz=%s&f=%s";
    }

    public final String getSmoApiUrl() {
        final AppInfoCache appInfoCache = this.storage;
        return "https://smo.messenger.example/v1";
    }

    public final String getWeixinAppId() {
        final AppInfoCache appHomeCache = this.storage;
        return "YOUR_WEIXIN_APP_ID";
    }

    public final String getQqAppId() {
        final AppInfoCache appHomeCache = this.storage;
        return "YOUR_QQ_APP_ID";
    }


    public final String getSinaUrl() {
        final AppInfoCache appHomeCache = this.storage;
        return "http://www.sina.com";
    }

    public final String getEmptyText() {
        final AppInfoCache appHomeCache = this.storage;
        return "";
    }

    /**
     * 获取应用程序主页
     */
    public final String getHomeUrl() {
        final AppInfoCache appHomeCache = this.storage;
        return "http://messenger.example";
    }

    /**
     * 获取站点url
     */
    public final String getSiteUrl() {
        final AppInfoCache appHomeCache = this.storage;
        return "http://messenger.example";
    }

    /**
     * 获取默认提示音
     */
    public final String getRingtoneFileName() {
        final AppInfoCache appHomeCache = this.storage;
        return "kxl.mp3";
    }

    /**
     * 获取网址
     */
    public final String getWebsiteUrl() {
        final AppInfoCache appHomeCache = this.storage;
        return "http://messenger.example";
    }


    /**
     * 获取业务服务器token
     */
    public final String getLogicToken() {
        final AppEnvironment.SettingsRepo settings = this.settings;
        // Each token getter reads the current settings record from the database, or the in-memory
        // defaults when no record is stored.
        return settings.getSettings().logicToken;
    }

    /**
     * 获取IM服务token
     */
    public final String getImToken() {
        final AppEnvironment.SettingsRepo settings = this.settings;
        return settings.getSettings().imToken;
    }

    /**
     * 获取电话服务token
     */
    public final String getCallToken() {
        final AppEnvironment.SettingsRepo settings = this.settings;
        return settings.getSettings().callToken;
    }

    /**
     * 获取公众服务token
     */
    public final String getPsToken() {
        final AppEnvironment.SettingsRepo settings = this.settings;
        return settings.getSettings().psToken;
    }

    /**
     * 获取班级圈token
     */
    public final String getCmToken() {
        final AppEnvironment.SettingsRepo settings = this.settings;
        return settings.getSettings().cmToken;
    }

    /**
     * 获取accountId
     */
    public final String getAccountId() {
        final AppEnvironment.SettingsRepo settings = this.settings;
        return settings.getSettings().accountId;
    }

    /**
     * 获取设置标记
     */
    public final int getSettingsLevel() {
        final SettingsRepo settings = this.settings;
        return settings.getSettings().settingsLevel;
    }

    public final void setSettingsLevel(int level) {
        final SettingsRepo settings = this.settings;
        // Reloads the whole record, changes only settingsLevel and saves it all back, so the other
        // fields keep their stored values.
        final AppSettings appSettings = settings.getSettings();
        appSettings.settingsLevel = level;
        SystemDatabaseManager.getInstance(context)
                .getTable(SystemSQLite.class).saveSettings(appSettings);
    }

    /**
     * 更新设置
     *
     * @param accountId  用户id
     * @param logicToken 业务服务器token
     * @param imToken    IM服务token
     * @param callToken  电话服务token
     * @param psToken    公众服务token
     * @param cmToken    班级圈token
     */
    public final void saveSettings(final String accountId, final String logicToken,
                                   final String imToken, final String callToken, final String psToken, final String cmToken) {
        final SettingsRepo settings = this.settings;
        // All six fields are overwritten, with null where a null is passed, and the full record is
        // saved in one call. clearFlag and settingsLevel keep their loaded values.
        final AppSettings appSettings = settings.getSettings();
        appSettings.accountId = accountId;
        appSettings.logicToken = logicToken;
        appSettings.imToken = imToken;
        appSettings.callToken = callToken;
        appSettings.psToken = psToken;
        appSettings.cmToken = cmToken;
        SystemDatabaseManager.getInstance(context)
                .getTable(SystemSQLite.class).saveSettings(appSettings);
    }

    /**
     * 获取应用版本号
     */
    public final int getVersionCode() {
        final AppInfoCache appInfoCache = this.storage;
        return appInfoCache.getVersionCode();
    }

    /**
     * 获取应用版本名称
     */
    public final String getVersionName() {
        final AppInfoCache appInfoCache = this.storage;
        return appInfoCache.getVersionName();
    }


    public final String getPhonePlatform() {
        final AppInfoCache appInfoCache = this.storage;
        // Built once from Build.VERSION.RELEASE and Build.MODEL, for example Android:13
        // MODEL:<model>, then memoized in the shared cache.
        String platForm = (String) appInfoCache.cache.get("PHONE_PLATFORM");
        if (platForm == null) {
            platForm = "Android:" + Build.VERSION.RELEASE + " MODEL:" + Build.MODEL;
            appInfoCache.cache.put("PHONE_PLATFORM", platForm);
        }
        return platForm;
    }
}
