/*
 * Receives RC push payloads, turns them into RcMessage objects and stores them, and exposes static
 * helpers over the RcMainSQLite table of the private database. onPush parses the JSON, checks the
 * required fields, fills the description and item lists, then inserts the message, raises a
 * notification and posts a BooleanPair(false, true) event, in that order. Only onPush uses the
 * instance, which supplies the Context for NoticeManager; the static methods go straight to the
 * table.
 */
package com.zalmevia.im.io.rc;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.notice.notify.NoticeManager;
import com.zalmevia.im.io.rc.model.RcMessage;
import com.zalmevia.im.io.rc.sqlite.RcMainSQLite;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RcManager {

    volatile static RcManager instance;

    /**
     * Double-checked locking over the volatile field creates one instance; the Context from the
     * first call is kept and later ones are ignored.
     */
    public static RcManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RcManager.class) {
                if (instance == null) {
                    instance = new RcManager(context);
                }
            }
        }
        return instance;
    }

    Context context;

    private RcManager(Context context) {
        this.context = context;
    }

    public static void updateReadState(int id, RcMessage.ReadState readState) {
        PrivateDatabaseManager.getInstance().getTable(RcMainSQLite.class).updateRead(id, readState);
    }

    public static void delete(int id) {
        PrivateDatabaseManager.getInstance().getTable(RcMainSQLite.class).delete(id);
    }

    public static List<RcMessage> getAll() {
        return PrivateDatabaseManager.getInstance().getTable(RcMainSQLite.class).getList();
    }

    public static RcMessage getById(int id) {
        return PrivateDatabaseManager.getInstance().getTable(RcMainSQLite.class).getById(id);
    }

    /**
     * Only version 1 with op "pushRC" is handled; other versions or ops fall through without
     * effect. Any exception, such as a missing version key, a missing extra object or a non-string
     * descList entry, is logged and the whole push is dropped without storing anything.
     */
    public final void onPush(String content) {
        try {
            JSONObject data = JSON.parseObject(content);
            switch (data.getInteger("version")) {
                case 1:
                    String op = data.getString("op");
                    if ("pushRC".equals(op)) {
                        JSONObject jsonObject = data.getJSONObject("extra");
                        String clsId = jsonObject.getString("clsId");
                        String usrId = jsonObject.getString("usrId");
                        // getLongValue yields 0 when ct is absent, which the check below treats as
                        // missing.
                        long createTime = jsonObject.getLongValue("ct");
                        String title = jsonObject.getString("title");
                        if (clsId == null || usrId == null || createTime == 0 || title == null) {
                            throw new RuntimeException("给定数据中，出现空值");
                        }
                        RcMessage rcMessage = new RcMessage(-1, clsId, usrId, createTime, title, null, null, RcMessage.ReadState.UNREAD);
                        JSONArray descList = jsonObject.getJSONArray("descList");
                        if (descList != null) {
                            for (Object descObject : descList) {
                                String desc = (String) descObject;
                                if (desc != null) {
                                    rcMessage.descList.add(desc);
                                }
                            }
                        }
                        JSONArray itemList = jsonObject.getJSONArray("itemList");
                        if (itemList != null) {
                            for (Object itemObject : itemList) {
                                JSONObject item = (JSONObject) itemObject;
                                String name = item.getString("name");
                                String mark = item.getString("mark");
                                // An item lacking name or mark is skipped on its own rather than
                                // failing the push.
                                if (name != null && mark != null) {
                                    rcMessage.itemList.add(new RcMessage.RcMessageItem(name, mark));
                                }
                            }
                        }
                        // If insert throws, the catch below also skips the notification and the
                        // event.
                        PrivateDatabaseManager.getInstance().getTable(RcMainSQLite.class).insert(rcMessage);
                        NoticeManager.getInstance(context).notifyRcMessage(rcMessage);
                        EventBus.getDefault().post(new BooleanPair(false, true));
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(RcManager.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * Counts messages in whichever state is passed, not only UNREAD.
     */
    public static int countUnread(RcMessage.ReadState readState) {
        return PrivateDatabaseManager.getInstance().getTable(RcMainSQLite.class).getReadCount(readState);
    }

    public static RcMessage getLatest() {
        return PrivateDatabaseManager.getInstance().getTable(RcMainSQLite.class).getLast();
    }
}
