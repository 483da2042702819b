/*
 * Builds and posts Android status-bar notifications for chat messages, class notices, report-card
 * messages and class join requests. Each public notify method turns its input into a title, text,
 * ticker and tap intent, then passes them to show, which applies the master notification settings,
 * a night-time sound mute and a five-second alert throttle. Notification ids come from the nested
 * allocator and are keyed by notice type plus a chat or class id, so a new event for the same
 * conversation replaces its earlier notification. The single shared instance serializes all of
 * this through synchronized methods.
 */
package com.zalmevia.im.io.notice.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.activity.launch.main.contacts.cls.ClsMemRequestActivity;
import com.zalmevia.im.activity.notice.recv.NoticeMainActivity;
import com.zalmevia.im.activity.rc.recv.list.RcReceiveListActivity;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.notice.cls.model.Notice;
import com.zalmevia.im.io.rc.model.RcMessage;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.NotifySetting;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;
import com.zalmevia.im.io.xim.message.content.UnknownContent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class NoticeManager {

    /**
     * Hands out one random notification id per (notice type, chat id) pair and remembers every id
     * it has given, so that all of them can be cancelled together.
     */
    public final static class NotificationIdAllocator {
        
        /**
         * Two-level lookup from notice type to chat id to notification id; the inner maps are
         * created lazily by getChannelMap.
         */
        Map<NoticeType, Map<String, Integer>> channelMap = new HashMap<NoticeType, Map<String, Integer>>();
        
        /**
         * Every id handed out across all types, used to reject collisions and to list ids for
         * cancellation.
         */
        Set<Integer> usedIds = new HashSet<Integer>();
        
        Random random = new Random();
        
        private synchronized Map<String, Integer> getChannelMap(NoticeType noticeType) {
            Map<String, Integer> map = this.channelMap.get(noticeType);
            if (map == null) {
                map = new HashMap<String, Integer>();
                this.channelMap.put(noticeType, map);
            }
            return map;
        }
        
        /**
         * Returns the stored id for the pair if there is one, so repeated calls for the same chat
         * give the same id and the system replaces that notification instead of adding another.
         */
        final synchronized Integer getId(NoticeType noticeType, String chatId) {
            Map<String, Integer> map = getChannelMap(noticeType);
            Integer id = map.get(chatId);
            if (id == null) {
                // Draws from the full int range, negatives included, until it finds a value no
                // other pair holds.
                do {
                    id = this.random.nextInt();
                } while (this.usedIds.contains(id));
                this.usedIds.add(id);
                map.put(chatId, id);
            }
            return id;
        }
        
        /**
         * Copies the ids into a new list so the caller can iterate without holding this lock and
         * without seeing later changes.
         */
        final synchronized List<Integer> getAllIds() {
            List<Integer> ids = new LinkedList<Integer>();
            for (Integer id : this.usedIds) {
                ids.add(id);
            }
            return ids;
        }
        
        /**
         * Forgets every pairing, so the next event for any chat draws a fresh id.
         */
        final synchronized void clear()  {
            this.channelMap.clear();
            this.usedIds.clear();
        }
        
    }
    
    private enum NoticeType {
        PRI_CHAT, DIS_CHAT, CLS_CHAT, PS_CHAT, SYS_NOTICE, CLS_NOTICE, ASK_CLS, RC_MAIN, ANONYMOUS_NOTICE;
    }
    
    private static NoticeManager instance;

    /**
     * Only the context from the first call is kept; later calls get the same instance whatever
     * context they pass.
     */
    public synchronized static NoticeManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeManager(context);
        }
        return instance;
    }

    Context context;
    
    NotificationManager notificationManager;
    
    NotificationIdAllocator idAllocator;
    
    /**
     * Time of the last notification that got past the alert check; show uses it to suppress sound
     * and vibration for quick bursts.
     */
    long lastNotifyTime = 0L;

    private NoticeManager(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.idAllocator = new NotificationIdAllocator();
    }
    
    /**
     * Posts one notification, downgrading sound and vibration according to the settings, the hour
     * and the throttle. The vibrate and sound arguments are requests that this method can only
     * turn off, never on.
     */
    private synchronized void show(NoticeType noticeType, String chatId, 
        String ticker, Intent intent, String title, String text, boolean vibrate, boolean sound) {
        NotifySetting setting = SettingManager.getInstance(context).getMasterSetting();
        // This returns before lastNotifyTime is updated, so alerts that were dropped here do not
        // start the throttle window.
        if (!setting.alertEnabled) {
            return;
        }
        
        // hide sender and content when previews are disabled
        if (!setting.previewEnabled) {
            // Every chat collapses onto one fixed type and key, so while previews are off all
            // messages share a single notification id with generic text.
            noticeType = NoticeType.ANONYMOUS_NOTICE;
            chatId = "anonymous";
            title = "消息";
            text = "您有新的消息";
            ticker = "您有新的消息";
        }
        
        vibrate = (vibrate && setting.vibrateEnabled);
        sound = (sound && setting.soundEnabled);
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Mutes sound when the hour is 1 through 5; an hour of 0, for example 00:30, keeps sound
        // on. Vibration is not affected.
        if (calendar.get(Calendar.HOUR_OF_DAY) > 0 && calendar.get(Calendar.HOUR_OF_DAY) < 6) {
            sound = false;
        }
        
        long now = System.currentTimeMillis();
        long et = (now - lastNotifyTime);
        final long MAX_NOTIFY_INTERVAL = 1000 * 5;
        // A notification 3000 ms after the previous one (et = 3000 < 5000) is posted silently and
        // without vibration. Because the timestamp is refreshed on every call, a steady stream of
        // messages stays silent.
        if (et < MAX_NOTIFY_INTERVAL) {
            sound = false;
            vibrate = false;
        }
        lastNotifyTime = now;
        
        // Lights are always requested, even when sound and vibration are both off.
        int defaults = Notification.DEFAULT_LIGHTS;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = ticker;
        notification.when = System.currentTimeMillis();
        notification.defaults = defaults;
        // Removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        int id = idAllocator.getId(noticeType, chatId);
        // The notification id also serves as the request code, so each chat gets its own
        // PendingIntent, and FLAG_CANCEL_CURRENT swaps in the latest intent extras for that chat.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(this.context, title, text, pendingIntent);
        notificationManager.notify(id, notification);
    }
    
    /**
     * Cancels only the ids the allocator handed out, then resets it so later notifications get new
     * ids.
     */
    public final synchronized void cancelAll() {
        List<Integer> ids = idAllocator.getAllIds();
        for (Integer id : ids) {
            notificationManager.cancel(id);
        }
        idAllocator.clear();
    }
    
    public final synchronized void notifyClassNotice(Notice notice) {
        if (notice == null) {
            return;
        }
        
        ClassMember member = ContactsRepository.getInstance(context).
            findClsUsr(notice.clsId, notice.usrId, null);
        String msg = null;
        String content = notice.content;
        // Content of 15 characters becomes its first 10 characters followed by "..."; content of
        // 10 or fewer is shown unchanged.
        if (content.length() > 10) {
            content = content.substring(0, 10) + "...";
        }
        // The sender name is taken from the class member record first, then the general user
        // record, and finally falls back to the raw user id.
        if (member != null) {
            msg = String.format("%s发送了通知: %s", member.getName(), content);
        } else {
            UserInfo userInfo = ContactsRepository.getInstance(context).getUsr(notice.usrId);
            if (userInfo != null) {
                msg = String.format("%s发送了通知: %s", userInfo.getName(), content);
            } else {
                msg = String.format("%s发送了通知: %s", notice.usrId, content);
            }
            
        }
            
        ClassInfo classInfo = ContactsRepository.getInstance(context).
            getCls(notice.clsId, (Boolean) null);
        String title = null;
        if (classInfo != null) {
            title = String.format("班级通知(%s)", classInfo.getName());
        } else {
            title = String.format("班级通知(%s)", notice.clsId);
        }
        Intent intent = NoticeMainActivity.createIntent(context, notice.clsId);
        // Keyed by class id, so each class has one notice notification that its newer notices
        // replace.
        this.show(NoticeType.CLS_NOTICE, notice.clsId, msg, intent, title, msg, true, true);
    }
    
    public final synchronized void notifyRcMessage(RcMessage rcMessage) {
        if (rcMessage == null) {
            return;
        }
        
        String clsId = rcMessage.clsId;
        ClassInfo classInfo = ContactsRepository.getInstance(context).
            getCls(rcMessage.clsId, (Boolean) null);
        if (classInfo != null) {
            clsId = classInfo.getName();
        }
        
        String title = String.format("%s(%s)", rcMessage.title, clsId);
        Intent intent = RcReceiveListActivity.buildIntent(context);
        // The constant chat id makes every report-card message share one notification, whatever
        // its class.
        this.show(NoticeType.RC_MAIN, "RC_TARGET_ID", String.format("成绩单: %s", title), intent, "成绩单", title, true, true);
    }
    
    /**
     * Posts a notification for an incoming chat message if its session type is private, class,
     * discussion or PS and the per-session setting allows alerts. Sessions whose setting is off
     * get no notification at all, not even a silent one.
     */
    public final synchronized void notifyMessage(Message2 message) {
        if (this.notificationManager == null) {
            return;
        }
        
        if (message == null) {
            return;
        }
        
        // A missing session type ends the method here, before the type comparisons below.
        boolean rejected = (message.getSessionType() == null);
        if (rejected) {
            return;
        }
        
        boolean pri = (message.getSessionType() == SessionType.PRI);
        boolean cls = (message.getSessionType() == SessionType.CLS);
        boolean dis = (message.getSessionType() == SessionType.DIS);
        boolean ps = (message.getSessionType() == SessionType.PS);
        rejected = !(pri || cls || dis || ps);
        if (rejected) {
            return;
        }
        
        // Friend requests and unrecognised content types never produce a chat notification here.
        if (message.getContent() instanceof FriendRequestContent) {
            return;
        }
        
        if (message.getContent() instanceof UnknownContent) {
            return;
        }
        
        String title = null;
        boolean vibrate = false;
        boolean sound = false;
        String ticker = null;
        String text = null;
        Intent intent = null;
        
        NoticeType noticeType = null;
        
        switch(message.getSessionType()) {
        case PS:
            ticker = String.format("%s: %s",
                message.getTitle(context).first, message.getTitle(context).second);
            title = (String) message.getTitle(context).first;
            text = ticker;
            // Sound and vibration both follow the one per-session switch; for discussions that
            // switch is the notify field instead of enabled.
            sound = SettingManager.getInstance(context).getPsSetting(message.getSessionId()).enabled;
            vibrate = sound;
            break;
        case PRI:
            ticker = String.format("%s: %s",
                    message.getTitle(context).first, message.getTitle(context).second);
            title = (String) message.getTitle(context).first;
            text = ticker;
            sound = SettingManager.getInstance(context).getPriSetting(message.getSessionId()).enabled;
            vibrate = sound;
            break;
        case CLS:
            ClassInfo classInfo = ContactsRepository.getInstance(context).
                getCls(message.getSessionId(), (Boolean) null);
            if (classInfo != null) {
                title = classInfo.getName();
            } else {
                // The class id is shown when the class cannot be found in the contacts repository.
                title = String.format("班级(%s)", message.getSessionId());
            }
            ticker = String.format("%s: %s",
                    message.getTitle(context).first, message.getTitle(context).second);
            text = ticker;
            sound = SettingManager.getInstance(context).getClsSetting(message.getSessionId()).enabled;
            vibrate = sound;
            break;
        case DIS:
            Discussion discussion = ContactsRepository.getInstance(context).
                getDis(message.getSessionId(), (Boolean) null);
            if (discussion != null) {
                title = discussion.getName();
            } else {
                title = String.format("群聊(%s)", message.getSessionId());
            }
            ticker = String.format("%s: %s",
                message.getTitle(context).first, message.getTitle(context).second);
            text = ticker;
            sound = SettingManager.getInstance(context).getDisSetting(message.getSessionId()).notify;
            vibrate = sound;
            break;
        }
        
        // Tapping opens the chat screen for the message's own session.
        intent = ChatActivity.createIntent(context, message.getSessionId(), message.getSessionType());
        
        switch (message.getSessionType()) {
        case PS:
            noticeType = NoticeType.PS_CHAT;
            break;
        case CLS:
            noticeType = NoticeType.CLS_CHAT;
            break;
        case DIS:
            noticeType = NoticeType.DIS_CHAT;
            break;
        case PRI:
            noticeType = NoticeType.PRI_CHAT;
            break;
        }
        
        // Both flags come from the same setting, so this returns exactly when that session's
        // alerts are switched off.
        if (!(vibrate || sound)) {
            return;
        }
        
        if (noticeType != null) {
            show(noticeType, message.getSessionId(), ticker, intent, title, text, vibrate, sound);
        }
    }
    
    /**
     * Builds a join-request alert for a class, falling back to the raw ids when the applicant or
     * the class cannot be found.
     */
    public final synchronized void notifyClassJoinRequest(String clsId, String applicant) {
        UserInfo userInfo = ContactsRepository.getInstance(context).getUsr(applicant);
        ClassInfo classInfo = ContactsRepository.getInstance(context).getCls(clsId, (Boolean) null);
        String clsName = clsId;
        String applicantName = applicant;
        if (userInfo != null) {
            applicantName = userInfo.getName();
        }
        if (classInfo != null) {
            clsName = classInfo.getName();
        }
        String title = String.format("入班申请（%s）", clsName);
        String msg = String.format("%s请求加入%s", applicantName, clsName);
        Intent intent = ClsMemRequestActivity.newIntent(context, clsId);
        // Keyed by class id, so pending requests for one class share a notification. Sound is
        // never requested here, only vibration.
        show(NoticeType.ASK_CLS, clsId, title, intent, title, msg, true, false);
    }

}
