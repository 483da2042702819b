/*
 * Stores and serves class notices on the device. The static methods each fetch the shared private
 * database and delegate to the ClsNoticeSQLite or ClsNoticeUsrSQLite table. The instance methods
 * need a Context, so they go through the singleton from getInstance. publishNotice writes an
 * outgoing notice, plus one unread row per recipient, inside a single transaction. handleMessage
 * parses a pushed JSON message: a version 1 "new" operation stores an incoming notice, posts a
 * BooleanPair on the default EventBus and hands the notice to NoticeManager, while a "viewed"
 * operation marks one recipient's row as read.
 */
package com.zalmevia.im.io.notice.cls;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.notice.notify.NoticeManager;
import com.zalmevia.im.io.notice.cls.model.Notice;
import com.zalmevia.im.io.notice.cls.model.NoticeUser;
import com.zalmevia.im.io.notice.cls.sqlite.ClsNoticeSQLite;
import com.zalmevia.im.io.notice.cls.sqlite.ClsNoticeUsrSQLite;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ClsNoticeManager {
	/**
	 * Created lazily by getInstance and kept from then on; the Context passed on the first call is
	 * the one held.
	 */
	static ClsNoticeManager instance;
	
	/**
	 * Used to read the current account id in publishNotice and to reach NoticeManager in
	 * handleMessage.
	 */
	Context context;

	private ClsNoticeManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the single value from the table's unread-count query, which stays 0 when that query
	 * yields no row.
	 */
	public static int getUnreadCount() {
		PrivateDatabaseManager.PrivateDatabase privateDatabaseManager=PrivateDatabaseManager.getInstance();
		ClsNoticeSQLite clsNoticeSQLite= privateDatabaseManager.getTable(ClsNoticeSQLite.class);
		return clsNoticeSQLite.queryUnreadCount();
	}
	
	/**
	 * 获取ClsNoticeManager的实例对象
	 * @param context
	 * @return
	 */
	public static synchronized ClsNoticeManager getInstance(Context context) {
		// The method is synchronized, so two threads cannot both see null and build two instances.
		// A later call with a different Context still returns the first instance.
		if (instance == null) {
            instance = new ClsNoticeManager(context);
		}
		return instance;
	}
	
	/**
	 * 根据班级id和指令类型，查询历史通知列表
	 * @param clsId
	 * @param send
	 * @return
	 */
	public static List<Notice> listNotices(String clsId,Notice.Direction send){
        // Binds clsId and send.getCode() as query arguments, so send must be non-null. The result
        // is an empty list, never null, when nothing matches.
        PrivateDatabaseManager.PrivateDatabase privateDatabaseManager=PrivateDatabaseManager.getInstance();
        ClsNoticeSQLite clsNoticeSQLite= privateDatabaseManager.getTable(ClsNoticeSQLite.class);
        return clsNoticeSQLite.queryNoticesByDirection(clsId,send);
	}
	
	/**
	 * 根据通知id保存通知详情
	 * @param notice
	 */
	public static void saveNotice(Notice notice){
        // Runs the table's update statement with notice.noticeId bound as the last argument. New
        // rows are added through the private updateNotice, not here.
        PrivateDatabaseManager.PrivateDatabase privateDatabaseManager=PrivateDatabaseManager.getInstance();
        ClsNoticeSQLite clsNoticeSQLite= privateDatabaseManager.getTable(ClsNoticeSQLite.class);
        clsNoticeSQLite.updateNotice(notice);
	}
	
	/**
	 * 根据通知id删除通知详情
	 * @param noticeId
	 */
	public static void deleteNotice(String noticeId){
        PrivateDatabaseManager.PrivateDatabase privateDatabaseManager=PrivateDatabaseManager.getInstance();
        ClsNoticeSQLite clsNoticeSQLite= privateDatabaseManager.getTable(ClsNoticeSQLite.class);
        clsNoticeSQLite.deleteNotice(noticeId);
	}
	
	/**
	 * 根据通知id查询通知详情
	 * @param noticeId
	 */
	public static Notice getNotice(String noticeId) {
        PrivateDatabaseManager.PrivateDatabase privateDatabaseManager=PrivateDatabaseManager.getInstance();
        ClsNoticeSQLite clsNoticeSQLite= privateDatabaseManager.getTable(ClsNoticeSQLite.class);
        // Returns null when no row matches noticeId.
        return clsNoticeSQLite.queryNotice(noticeId);
	}
	
	/**
	 * 获取最新的通知列表
	 * @return
	 */
	public static List<Notice> listLatestNotices() {
        PrivateDatabaseManager.PrivateDatabase privateDatabaseManager=PrivateDatabaseManager.getInstance();
        ClsNoticeSQLite clsNoticeSQLite= privateDatabaseManager.getTable(ClsNoticeSQLite.class);
        // Each returned notice has a non-null image list, which is empty when no images were
        // stored.
        return clsNoticeSQLite.queryLatestNotices();
	}

    /**
     * Inserts a new row through insertNotice. Both publishNotice and handleMessage store notices
     * through here, while saveNotice is the path that runs the update statement.
     */
    private static void updateNotice(Notice notice) {
        PrivateDatabaseManager.PrivateDatabase privateDatabaseManager=PrivateDatabaseManager.getInstance();
        ClsNoticeSQLite clsNoticeSQLite= privateDatabaseManager.getTable(ClsNoticeSQLite.class);
        clsNoticeSQLite.insertNotice(notice);
	}

	public static int getUnreadCountByClsId(String clsId) {
		PrivateDatabaseManager.PrivateDatabase privateDatabaseManager=PrivateDatabaseManager.getInstance();
		ClsNoticeSQLite clsNoticeSQLite= privateDatabaseManager.getTable(ClsNoticeSQLite.class);
		return clsNoticeSQLite.queryUnreadCountByClsId(clsId);
	}

    /**
     * Ends the transaction opened in publishNotice. It commits only if setTransactionSuccessful
     * ran first; otherwise everything written since beginTransaction is rolled back.
     */
    private static void endTransaction() {
        PrivateDatabaseManager.PrivateDatabase privateDatabaseManager=PrivateDatabaseManager.getInstance();
        privateDatabaseManager.getDatabase().endTransaction();
    }

    public static List<NoticeUser> listNoticeUsers(String noticeId) {
        PrivateDatabaseManager.PrivateDatabase privateDatabaseManager=PrivateDatabaseManager.getInstance();
        ClsNoticeUsrSQLite clsNoticeUsrSQLite= privateDatabaseManager.getTable(ClsNoticeUsrSQLite.class);
        // Returns an empty list when the notice has no recipient rows.
        return clsNoticeUsrSQLite.queryNoticeUsers(noticeId);
	}

	/**
	 * 发送班级通知
	 * @param noticeId
	 * @param clsId
	 * @param content
	 * @param filePaths
	 * @param usrIds
	 */
    public final void publishNotice( String noticeId,
                                     String clsId, String content, List<String> filePaths, List<String> usrIds) {
        try {
            // This outer transaction makes the notice row and all recipient rows commit or roll
            // back together; the transactions opened by insertNotice and insertNoticeUser nest
            // inside it.
            PrivateDatabaseManager.getInstance().getDatabase().beginTransaction();

            // A sent notice carries the current account as author, no attachments, Direction.SEND
            // and flag bits 3, so isFlagOne and isFlagTwo both return true.
            Notice notice = new Notice(noticeId, clsId, AppEnvironment.getInstance(context).getAccountId(),
                    content, filePaths, null, Notice.Direction.SEND, new Notice.Flags(3), new Date());
            updateNotice(notice);

            // Each recipient starts unread. A null usrIds throws here; the finally block then
            // rolls back the notice row and the exception reaches the caller.
            for (String usrId : usrIds) {
                NoticeUser user = new NoticeUser(noticeId, usrId, false);
                PrivateDatabaseManager.PrivateDatabase privateDatabaseManager=PrivateDatabaseManager.getInstance();
                ClsNoticeUsrSQLite clsNoticeUsrSQLite= privateDatabaseManager.getTable(ClsNoticeUsrSQLite.class);
                clsNoticeUsrSQLite.insertNoticeUser(user);
            }

            // Reached only when every insert succeeded; any exception skips it, so endTransaction
            // rolls everything back.
            PrivateDatabaseManager.getInstance().getDatabase().setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

	/**
	 * 处理推送消息
	 * @param msg
	 */
	public final void handleMessage(String msg) {
		// Every failure, from unparsable text to a missing field, is caught below and logged, so a
		// bad message is dropped without reaching the caller.
		try {
			JSONObject obj = JSON.parseObject(msg);
			// getInteger returns an Integer, so a message without version makes the switch
			// unboxing throw into the catch. Versions other than 1 match no case and are ignored.
			switch (obj.getInteger("version")) {
				case 1: { // v1
					String op = obj.getString("op");
					if ("new".equals(op)) { // 发送班级通知
						// A missing extra object makes the getString calls below throw, and the
						// whole message is dropped by the catch.
						JSONObject extra = obj.getJSONObject("extra");
						String noticeId = extra.getString("noticeId");
						String clsId = extra.getString("clsId");
						String usrId = extra.getString("usrId");
						String content = extra.getString("content");

						List<String> imgList = null;
						// imgList and attachments stay null when the message lacks the array;
						// attachmentsToJson turns a null list into a null column.
						JSONArray arr = extra.getJSONArray("imgList");
						if (arr != null) {
							imgList = new LinkedList<>();
							// The double cast lets the JSONArray be iterated as strings. A
							// non-string element throws on assignment, and the whole message is
							// then dropped by the catch.
							for (String url : (Iterable<String>) (Iterable) arr) {
								imgList.add(url);
							}
						}

						List<Notice.Attachment> attachments = null;
						JSONArray attachmentList = extra.getJSONArray("attachmentList");
						if (attachmentList != null) {
							attachments = new LinkedList<>();
							for (JSONObject attachmentObject : (Iterable<JSONObject>) (Iterable) attachmentList) {
								attachments.add(new Notice.Attachment(
									attachmentObject.getString("originName"),
									attachmentObject.getString("originUrl"),
									attachmentObject.getLongValue("originSize"),
									attachmentObject.getString("previewUrl")
								));
							}
						}

						// When ct is absent, the time of handling is used as the creation time.
						Date createTime = extra.getDate("ct");

						if (createTime == null) {
							createTime = new Date();
						}

						// A received notice gets Direction.RECEIVE and flag bits 0, so isFlagOne
						// and isFlagTwo both return false.
						Notice notice = new Notice(noticeId, clsId, usrId,
								content, imgList, attachments, Notice.Direction.RECEIVE, new Notice.Flags(0), createTime);

						//更新通知
						getInstance(context);
						// The row is stored before the event is posted and before NoticeManager is
						// called, so a failed insert skips both.
						updateNotice(notice);

						// 通知总通知列表更新
						EventBus.getDefault().post(new BooleanPair(false, true));

						// 通知通知创建
						NoticeManager.getInstance(context).notifyClassNotice(notice);
					} else if ("viewed".equals(op)) {
						// 已读数据同步
						JSONObject extra = obj.getJSONObject("extra");
						String noticeId = extra.getString("noticeId");
						String clsId = extra.getString("clsId");
						String usrId = extra.getString("usrId");

						// 更新本地的已读信息
						getInstance(context);
						// Looks up the local recipient row by notice id and user id.
						NoticeUser noticeUser = PrivateDatabaseManager.getInstance().getTable(ClsNoticeUsrSQLite.class)
								.queryNoticeUser(noticeId, usrId);
						// When no row exists for that pair, nothing is written and no event is
						// posted.
						if(noticeUser != null){
							noticeUser.read = true;
							getInstance(context);
							PrivateDatabaseManager.getInstance().getTable(ClsNoticeUsrSQLite.class)
									.updateNoticeUser(noticeUser);
							// An open sent-notice detail refreshes its read grids on this event.
							EventBus.getDefault().post(new BooleanPair(false, true));
						}
					}
				}
			}
		} catch (Exception e) {
			// Logged with the class name as tag; the exception is not rethrown.
			Log.e(ClsNoticeManager.class.getName(), e.getMessage(), e);
		}
	}
}
