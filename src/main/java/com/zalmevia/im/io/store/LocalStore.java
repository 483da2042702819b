/*
 * Holds two process-wide singletons for small pieces of client state. StateStore keeps one JSON
 * object per key in a map in memory. Each object is created on first use and changed in place by
 * the setters, and chat drafts are looked up by session type and target. MiscPrefs wraps a private
 * SharedPreferences file and stores timestamps and flags under keys made by buildKey. Keys tied to
 * an account carry an upper-case MD5 of the account id. The sync-time getters return 0, and their
 * setters do nothing, when the account id is null.
 */
package com.zalmevia.im.io.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.Md5Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地存储
 */
public final class LocalStore {

    /**
     * 状态存储
     */
    public static final class StateStore {
        public static enum InputMode {
            VOICE, TEXT;
        }

        public static enum StateKey {
            MAIN_CHECK_UPGRADE_TIME, CHAT_DRAFT, CHAT_COMMENT_STATE, CLS_NOTICE_TAB_STATE, NEW_CLS_MARK, WEI_BO_AUTH_TOKEN, LAST_CUSTOM_CLS_LABEL;
        }

        public static enum Direction {
            RECV, SEND
        }

        /**
         * Created once inside the synchronized getInstance, keeping the context from the first
         * call.
         */
        static StateStore instance;

        Context context;

        /**
         * One mutable JSONObject per StateKey. Setters write into these live objects, so changes
         * are seen by every holder of a returned reference.
         */
        Map<StateKey, JSONObject> states;

        private StateStore(final Context context) {
            this.context = context;
            this.states = new ConcurrentHashMap<StateKey, JSONObject>();
        }

        public static synchronized StateStore getInstance(Context context) {
            if (instance == null) {
                instance = new StateStore(context);
            }
            return instance;
        }

        /**
         * Synchronized so that two threads asking for a missing key get the same new object.
         * Otherwise each could create its own object and one thread's writes would be lost.
         */
        public final synchronized JSONObject getState(final StateKey key) {
            JSONObject object = this.states.get(key);
            if (object == null) {
                object = new JSONObject();
                this.states.put(key, object);
            }
            return object;
        }

        /**
         * 获取最后一次使用的自定义分类标签
         */
        public final String getLastCustomClsLabel() {
            // Returns null until setLastCustomClsLabel has stored a label.
            return this.getState(StateKey.LAST_CUSTOM_CLS_LABEL).getString(
                    "KEY");

        }

        /**
         * 获取对话中聊天草稿，空白草稿返回null
         *
         * @param sessionType 会话类型
         * @param targetId    会话对象id
         */
        public final String getChatDraft(final SessionType sessionType, final String targetId) {
            // The draft key is <sessionType>_<targetId>, for example X_17 for a session type that
            // prints as X and target 17. Empty or whitespace-only drafts match ^\s*$ and are
            // returned as null.
            final String draft = this.getState(StateKey.CHAT_DRAFT)
                    .getString(sessionType.toString() + "_" + targetId);
            return ((draft != null) && !draft.matches("^\\s*$")) ? draft
                    : null;
        }

        /**
         * 设置评论输入状态
         *
         * @param destInputMode 输入模式
         */
        public final void setChatCommentState(final InputMode destInputMode) {
            this.getState(StateKey.CHAT_COMMENT_STATE).put("KEY", destInputMode);
        }

        /**
         * 设置分类通知标签页状态
         */
        public final void setClsNoticeTabState(final Direction destTabVisible) {
            this.getState(StateKey.CLS_NOTICE_TAB_STATE).put("KEY",
                    destTabVisible);
        }

        /**
         * 设置最后一次使用的自定义分类标签
         */
        public final void setLastCustomClsLabel(final String label) {
            // A null label is ignored, so the previous label stays.
            if (label != null) {
                this.getState(StateKey.LAST_CUSTOM_CLS_LABEL).put("KEY", label);
            }

        }

        /**
         * 设置新分类标记
         */
        public final void setNewClsMark(final String clsKey, final boolean value) {
            final JSONObject clsMarks = this.getState(StateKey.NEW_CLS_MARK);
            // Clearing removes the key instead of storing false, so the object holds only the
            // marks that are set.
            if (!value) {
                clsMarks.remove(clsKey);
            } else {
                clsMarks.put(clsKey, true);
            }
        }
    }

    /**
     * 配置
     */
    public static class MiscPrefs {
        /**
         * volatile is required by the double-checked locking in getInstance, so no thread sees a
         * partly built instance.
         */
        static volatile MiscPrefs instance;
        Context context;
        SharedPreferences prefs;

        private MiscPrefs(Context context) {
            this.context = context;
            prefs = context.getSharedPreferences("kxl_misc",
                    Context.MODE_PRIVATE);
        }

        public static MiscPrefs getInstance(Context context) {
            if (instance == null) {
                synchronized (MiscPrefs.class) {
                    if (instance == null)
                        instance = new MiscPrefs(context);
                }
            }
            return instance;
        }

        /**
         * 拼接键：前缀、账号id的大写MD5及其余部分，以冒号分隔
         */
        private static String buildKey(String prefix, String accountId,
                                       String... numbers) {
            // For example, buildKey("CM_UNREAD_TOPIC_MARK", id, "t1") gives
            // CM_UNREAD_TOPIC_MARK:<upper-case MD5 of id>:t1. With a null account id and no
            // extras, the key is just the prefix, because the varargs array is empty.
            StringBuilder stringBuilder = new StringBuilder(prefix);
            if (accountId != null) {
                stringBuilder.append(":");
                stringBuilder.append(Md5Utils.md5(accountId).toUpperCase());
            }

            if (numbers != null) {
                for (String number : numbers) {
                    stringBuilder.append(":").append(number);
                }
            }

            return stringBuilder.toString();
        }

        /**
         * 最后一次清理时间
         */
        public final long getLastClearCacheTime() {
            final String key = buildKey("LAST_TIME_FOR_CLEAR_CACHE", null);
            // A time never stored reads as 0, which the week check in AppEnvironment treats as
            // overdue.
            return prefs.getLong(key, 0l);
        }

        /**
         * 最后一次本地同步联系人时间
         *
         * @param accountId
         */
        public final long getLastLocalSyncTime(String accountId) {
            // A null account returns 0 without reading prefs, which matches the setter skipping
            // null.
            return accountId == null ? 0l : prefs.getLong(buildKey(
                    "LAST_TIME_FOR_LOCAL_SYNC_CONTACTS", accountId), 0l);
        }

        /**
         * 设置最后一次清理时间
         */
        public final void setLastClearCacheTime(long time) {
            final String key = buildKey("LAST_TIME_FOR_CLEAR_CACHE", null);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a get right after sees the new value.
            prefs.edit().putLong(key, time).apply();
        }

        /**
         * 设置最后一次本地通讯录同步时间
         */
        public final void setLastLocalSyncTime(String accountId, long time) {
            if (accountId == null) {
                return;
            }
            prefs.edit().putLong(buildKey("LAST_TIME_FOR_LOCAL_SYNC_CONTACTS",
                    accountId), time).apply();
        }

        /**
         * 设置未读主题标记
         *
         * @param accoundId
         * @param topicId
         * @param mark
         */
        public final void setCmUnreadTopicMark(String accoundId, String topicId,
                                               boolean mark) {
            // A null account id leaves the hash segment out of the key, giving
            // CM_UNREAD_TOPIC_MARK:<topicId>.
            prefs.edit().putBoolean(
                    buildKey("CM_UNREAD_TOPIC_MARK", accoundId, topicId), mark)
                    .apply();
        }

        /**
         * 获取未读主题标记
         *
         * @param accoundId
         * @param topicId
         */
        public final boolean isCmUnreadTopicMark(String accoundId, String topicId) {
            // Returns false when no mark has been stored for this account and topic.
            return prefs.getBoolean(
                    buildKey("CM_UNREAD_TOPIC_MARK", accoundId, topicId), false);
        }

        /**
         * 最后一次同步应用版本时间
         */
        public final long getLastAppVersionSyncTime() {
            return prefs.getLong(buildKey("LAST_TIME_FOR_SYNC_APP_VERSION",
                    null), 0l);
        }

        /**
         * 最后一次服务器同步联系人时间
         *
         * @param accountId
         */
        public final long getLastServerSyncTime(String accountId) {
            return accountId == null ? 0l : prefs.getLong(buildKey(
                    "LAST_TIME_FOR_SERVER_SYNC_CONTACTS", accountId), 0l);
        }

        /**
         * 设置最后一次同步应用版本时间
         */
        public final void setLastAppVersionSyncTime(long time) {
            prefs.edit().putLong(
                    buildKey("LAST_TIME_FOR_SYNC_APP_VERSION", null), time)
                    .apply();
        }

        /**
         * 设置最后一次服务器同步联系人时间
         */
        public final void setLastServerSyncTime(String accountId, long time) {
            if (accountId == null) {
                return;
            }
            prefs.edit().putLong(buildKey(
                    "LAST_TIME_FOR_SERVER_SYNC_CONTACTS", accountId), time)
                    .apply();
        }

        /**
         * 获取最后一次同步PS的时间
         *
         * @param accountId
         */
        public final long getLastPsSyncTime(String accountId) {
            return accountId == null ? 0l : prefs.getLong(
                    buildKey("LAST_TIME_FOR_SYNC_PS", accountId), 0l);
        }

        /**
         * 设置最后一次同步PS的时间
         *
         * @param accountId
         * @param time
         */
        public final void setLastPsSyncTime(String accountId, long time) {
            // Uses the same null-account rule as the other sync timestamps: with no account,
            // nothing is written.
            if (accountId == null) {
                return;
            }
            prefs.edit().putLong(buildKey("LAST_TIME_FOR_SYNC_PS", accountId),
                    time).apply();
        }
    }
}
