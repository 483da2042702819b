/*
 * Builds the rows of the recent-conversation list for RecentMsgFragment. The background step only
 * gathers session keys for class, discussion, private and public-service sessions. The
 * post-execute step turns each key into a RecentItem with title, avatar, unread count, preview
 * text and an ordering value. It then appends rows for class notices, class join requests, the
 * latest call record and the latest report card. Finally it sorts everything with
 * ConversationComparator, replaces fragment.items, hands that same list to the ConversationAdapter
 * behind the list view's header wrapper, and shows or hides the empty-state bar.
 */
package com.zalmevia.im.activity.launch.main.msg;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.zalmevia.im.R;
import com.zalmevia.im.async.AsyncTask2;
import com.zalmevia.im.io.store.LocalStore.StateStore;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.notice.cls.ClsNoticeManager;
import com.zalmevia.im.io.notice.cls.model.Notice;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.io.rc.RcManager;
import com.zalmevia.im.io.rc.model.RcMessage;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.DisturbSetting;
import com.zalmevia.im.io.setting.model.KeyFlagSetting;
import com.zalmevia.im.io.setting.model.PrivacySetting;
import com.zalmevia.im.io.setting.model.PushSetting;
import com.zalmevia.im.io.telephony.CallManager;
import com.zalmevia.im.io.telephony.model.CallRecord;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class ConversationLoader extends AsyncTask2 {
    /**
     * Supplies the activity for every lookup and receives the results: its items list, listView
     * and noMessageBar are written in onPostExecute.
     */
    final RecentMsgFragment fragment;

    ConversationLoader(RecentMsgFragment recentMsgFragment) {
        this.fragment = recentMsgFragment;
    }


    @Override
    protected final Object doInBackground() {
        // Sessions are collected by type in the order CLS, DIS, PRI, PS. The later sort is a
        // stable Collections.sort, so rows with equal pin state and equal time keep this order.
        List<SessionKey> sessions = new LinkedList<SessionKey>();
        sessions.addAll(ProviderRouter.getInstance(fragment.getActivity()).listSessions(SessionType.CLS));
        sessions.addAll(ProviderRouter.getInstance(fragment.getActivity()).listSessions(SessionType.DIS));
        sessions.addAll(ProviderRouter.getInstance(fragment.getActivity()).listSessions(SessionType.PRI));
        sessions.addAll(ProviderRouter.getInstance(fragment.getActivity()).listSessions(SessionType.PS));

        return sessions;
    }

    @Override
    protected final void onPostExecute(Object items) {
        List<SessionKey> sessions = (List<SessionKey>) items;

        // If the fragment is no longer attached, the step stops before any lookup, because
        // getActivity and the fragment's views cannot be relied on then.
        if(!fragment.isAdded()) {
            return;
        }

        // A new list each run: the adapter holds a reference to whatever setItems was given, so
        // the old list is replaced, not mutated in place.
        fragment.items = new LinkedList<RecentItem>();

        for(SessionKey session : sessions) {
            // Unread count, last message and saved draft are read for every session before the
            // per-type branch uses them.
            int unread = ProviderRouter.getInstance(fragment.getActivity())
                    .countMessages(session.getSessionType(), session.getSessionId());
            Message2 latest =
                    ProviderRouter.getInstance(fragment.getActivity())
                            .getLastMessage(session.getSessionType(), session.getSessionId());
            String draft = StateStore.getInstance(fragment.getActivity())
                    .getChatDraft(session.getSessionType(), session.getSessionId());


            // Defaults for one row. itemType stays null for any session type not handled below,
            // and such a session is skipped when items are created.
            RecentItem.ItemType itemType = null;
            String sId = null;
            String sAvatar = null;
            String sTitle = null;
            List<String> sMembers = null;
            CharSequence sIndicator = null;
            long sLatest = 0;
            boolean top = false;

            switch (session.getSessionType()) {
                case CLS:
                    itemType = RecentItem.ItemType.CLS;
                    sId = session.getSessionId();
                    ClassInfo clsInfo = ContactsRepository.getInstance(fragment.getActivity())
                            .getCls(sId, null);
                    sTitle = clsInfo != null ? clsInfo.getName() : null;
                    if (sTitle == null) {
                        sTitle = session.getSessionId();
                    }

                    KeyFlagSetting setting = SettingManager.getInstance(fragment.getActivity()).getClsSetting(sId);
                    // When the class setting is off, a positive unread count becomes -1. Example:
                    // 3 unread turns into -1, while 0 stays 0. This keeps "has unread" apart from
                    // "nothing unread" without a number.
                    if (unread > 0 && !(setting.enabled)) {
                        unread = -1;
                    }

                    // The pinned flag comes from session.isTemporary(), the same for every session
                    // type.
                    top = session.isTemporary();

                    sAvatar = clsInfo == null || clsInfo.getImg() == null ? "drawable://" + R.drawable.im_class_default_icon
                            : clsInfo.getImg();

                    // A draft takes precedence over the last message. The draft prefix is
                    // prepended and the span colours characters 0 to 4 of the combined text.
                    if (draft != null) {
                        CharSequence prefix = fragment.getText(R.string.draft_message);
                        SpannableString span = new SpannableString(prefix + draft);
                        int color = Color.parseColor("#ff4343");
                        span.setSpan(new ForegroundColorSpan(color), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sIndicator = span;
                    } else if (latest != null) {
                        if (latest.getContent() != null) {
                            // Friend-request content shows only the second part of the message
                            // title. Other content shows "first: second", for example sender S and
                            // text T give "S: T".
                            if (latest.getContent() instanceof FriendRequestContent) {
                                sIndicator = latest.getTitle(fragment.getActivity()).second;
                            } else {
                                sIndicator = String.format("%s: %s",
                                        latest.getTitle(fragment.getActivity()).first,
                                        latest.getTitle(fragment.getActivity()).second);
                            }
                        }
                    }
                    // The session's sequence is passed as the row's last constructor argument, the
                    // slot where notices and join requests pass millisecond timestamps.
                    sLatest = session.getSequence();
                    break;

                case DIS:
                    // sMembers is only created for discussions, so this is the one branch that can
                    // produce a multi-image row.
                    sMembers = new LinkedList<String>();
                    itemType = RecentItem.ItemType.DIS;
                    sId = session.getSessionId();
                    Discussion disInfo = ContactsRepository.getInstance(fragment.getActivity())
                            .getDis(sId, null);
                    sTitle = disInfo != null ? disInfo.getName() : null;
                    if (sTitle == null) {
                        sTitle = session.getSessionId();
                    }
                    // Discussions are muted by the notify flag of their disturb setting rather
                    // than an enabled flag, with the same -1 rule.
                    DisturbSetting disturb = SettingManager.getInstance(fragment.getActivity()).getDisSetting(sId);
                    if (unread > 0 && !(disturb.notify)) {
                        unread = -1;
                    }
                    top = session.isTemporary();

                    sAvatar = "drawable://" + R.drawable.im_default_dicussion;
                    // Collects at most three member avatars, using the default head for a member
                    // with no user record or no image. Example: five members give the first three
                    // sources. Without discussion info the list stays empty and the single default
                    // discussion image is used.
                    if (disInfo != null) {
                        // at most three member avatars for the combined head image
                        List<DiscussionMember> dmembers = ContactsRepository.getInstance(fragment.getActivity()).listDisUsr(disInfo.getId(), false);
                        for (DiscussionMember dmember : dmembers) {
                            UserInfo user = ContactsRepository.getInstance(fragment.getActivity()).getUsr(dmember.getUsrId());
                            if (user == null || user.getImg() == null) {
                                sMembers.add("drawable://" + R.drawable.im_default_head);
                            } else {
                                sMembers.add(user.getImg());
                            }
                            if (sMembers.size() >= 3) {
                                break;
                            }
                        }
                    }

                    if (draft != null) {
                        CharSequence prefix = fragment.getText(R.string.draft_message);
                        SpannableString span = new SpannableString(prefix + draft);
                        int color = Color.parseColor("#ff4343");
                        span.setSpan(new ForegroundColorSpan(color), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sIndicator = span;
                    } else if (latest != null) {
                        if (latest.getContent() != null) {
                            if (latest.getContent() instanceof FriendRequestContent) {
                                sIndicator = latest.getTitle(fragment.getActivity()).second;
                            } else {
                                sIndicator = String.format("%s: %s",
                                        latest.getTitle(fragment.getActivity()).first,
                                        latest.getTitle(fragment.getActivity()).second);
                            }
                        }
                    }
                    sLatest = session.getSequence();
                    break;

                case PRI:
                    itemType = RecentItem.ItemType.PRI;
                    sId = session.getSessionId();
                    Friend priInfo =
                            ContactsRepository.getInstance(fragment.getActivity()).findFri(sId, null);
                    UserInfo usrInfo = ContactsRepository.getInstance(fragment.getActivity()).getUsr(sId);
                    // Title precedence is friend name, then user name, then the raw id. The avatar
                    // comes only from the user record.
                    if (priInfo != null) {
                        sTitle = priInfo.getName();
                    } else if (usrInfo != null) {
                        sTitle = usrInfo.getName();
                    } else {
                        sTitle = sId;
                    }

                    PrivacySetting priSetting = SettingManager.getInstance(fragment.getActivity()).getPriSetting(sId);
                    if (unread > 0 && !(priSetting.enabled)) {
                        unread = -1;
                    }
                    top = session.isTemporary();

                    sAvatar = usrInfo == null || usrInfo.getImg() == null ? "drawable://" + R.drawable.im_default_head
                            : usrInfo.getImg();

                    if (draft != null) {
                        CharSequence prefix = fragment.getText(R.string.draft_message);
                        SpannableString span = new SpannableString(prefix + draft);
                        int color = Color.parseColor("#ff4343");
                        span.setSpan(new ForegroundColorSpan(color), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sIndicator = span;
                    } else if (latest != null) {
                        if (latest.getContent() != null) {
                            // Private rows show only the second part of the message title, with no
                            // sender prefix.
                            sIndicator = latest.getTitle(fragment.getActivity()).second;
                        }
                    }
                    sLatest = session.getSequence();
                    break;

                case PS:
                    itemType = RecentItem.ItemType.PS;
                    sId = session.getSessionId();
                    PsInfo psInfo = PsManager.getInstance(fragment.getActivity()).queryPsInfo(sId, null);
                    // The service's subtitle field supplies the row title, falling back to the id.
                    // Its title field supplies the avatar source, falling back to the default
                    // service icon.
                    sTitle = psInfo != null ? psInfo.subtitle : null;
                    sTitle = sTitle == null ? sId : sTitle;
                    PushSetting pushSetting = SettingManager.getInstance(fragment.getActivity()).getPsSetting(sId);
                    if (unread > 0 && !(pushSetting.enabled)) {
                        unread = -1;
                    }
                    top = session.isTemporary();
                    sAvatar = psInfo == null || psInfo.title == null ? "drawable://" + R.drawable.im_ps_default_l : psInfo.title;

                    if (draft != null) {
                        CharSequence prefix = fragment.getText(R.string.draft_message);
                        SpannableString span = new SpannableString(prefix + draft);
                        int color = Color.parseColor("#ff4343");
                        span.setSpan(new ForegroundColorSpan(color), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sIndicator = span;
                    } else if (latest != null) {
                        if (latest.getContent() != null) {
                            sIndicator = latest.getTitle(fragment.getActivity()).second;
                        }
                    }
                    sLatest = session.getSequence();
                    break;
            }

            if (itemType != null) {
                RecentItem item = null;
                // A non-empty member list selects the constructor that takes image sources for
                // combining. Otherwise the single avatar string is used, which is also the case
                // for a discussion whose member list stayed empty.
                if (sMembers != null && sMembers.size() > 0) {
                    item =
                            new RecentItem(itemType, sId, sTitle, unread, top, sMembers, sIndicator, sLatest);
                } else {
                    item = new RecentItem(itemType, sId, sTitle, unread, top, sAvatar, sIndicator, sLatest);
                }

                fragment.items.add(item);
            }
        }

        // 集成消息通知中心
        List<Notice> notices = ClsNoticeManager.getInstance(fragment.getActivity()).listLatestNotices();
        // Adds one row per notice that listLatestNotices returns. The title wraps the class name,
        // or the class id when the class is unknown, in 班级通知（…）. Each row is never pinned.
        for (Notice notice : notices) {
            RecentItem.ItemType itemType = RecentItem.ItemType.CLS_NOTICE;
            String sId = notice.clsId;
            CharSequence sIndicator = null;
            long sLatest = 0;
            boolean top = false;
            ClassInfo clsInfo =
                    ContactsRepository.getInstance(fragment.getActivity()).getCls(notice.clsId, null);
            String sAvatar = "drawable://" + R.drawable.im_msg_cls_notice;
            String sTitle = (clsInfo != null) ? "班级通知（" + clsInfo.getName() + "）" : "班级通知（" + sId + "）";
            // The unread count is the notice manager's per-class total, not a count for this
            // single notice.
            int unread = ClsNoticeManager.getInstance(fragment.getActivity()).getUnreadCountByClsId(sId);
            ClassMember clsUsr =
                    ContactsRepository.getInstance(fragment.getActivity()).findClsUsr(sId, notice.usrId, null);
            String sName = null;
            // The sender name falls back from class member to friend to user name and finally to
            // the raw user id. With name N and content C the preview reads "N:C".
            if (clsUsr != null) {
                sName = clsUsr.getName();
            } else {
                Friend priInfo =
                        ContactsRepository.getInstance(fragment.getActivity()).findFri(notice.usrId, null);
                if (priInfo != null) {
                    sName = priInfo.getName();
                } else {
                    UserInfo usr = ContactsRepository.getInstance(fragment.getActivity()).getUsr(notice.usrId);
                    sName = usr != null ? usr.getName() : notice.usrId;
                }
            }
            sName = sName + ":";
            sIndicator = sName + notice.content;
            sLatest = notice.createTime.getTime();
            RecentItem item = new RecentItem(itemType, sId, sTitle, unread, top, sAvatar, sIndicator, sLatest);
            fragment.items.add(item);
        }
        //end

        // 集成班级入班请求
        List<ClassApply> applies = ContactsRepository.getInstance(fragment.getActivity()).listAllClsAsk();
        // Adds one row per join request, titled 入班申请（class）. Each row's count is the repository's
        // per-class total, so two requests for one class give two rows carrying the same number.
        for (ClassApply apply : applies) {
            RecentItem.ItemType itemType = RecentItem.ItemType.ASK_ENTRY_CLS;
            String sId = apply.getClsId();
            CharSequence sIndicator = null;
            long sLatest = 0;
            boolean top = false;

            ClassInfo clsInfo =
                    ContactsRepository.getInstance(fragment.getActivity()).getCls(apply.getClsId(), null);
            String sName = clsInfo != null ? clsInfo.getName() : apply.getClsId();
            String sAvatar = "drawable://" + R.drawable.im_msg_cls_apply;
            String sTitle = "入班申请（" + sName + "）";

            int unread = ContactsRepository.getInstance(fragment.getActivity())
                    .countClsAskByCls(apply.getClsId());
            UserInfo usr = ContactsRepository.getInstance(fragment.getActivity()).getUsr(apply.getUsrId());
            String nickName = usr != null ? usr.getName() : apply.getUsrId();
            // The preview reads "<nickname>请求加入<class>", meaning the user asks to join that class,
            // with the user id standing in when no user record exists.
            sIndicator = String.format("%s请求加入%s", nickName, sName);
            sLatest = apply.getTime().getTime();
            RecentItem item = new RecentItem(itemType, sId, sTitle, unread, top, sAvatar, sIndicator, sLatest);
            fragment.items.add(item);
        }
        //end

        // 添加电话提醒
        CallRecord lastRecord = CallManager.getInstance(fragment.getActivity()).getLastRecord();
        // At most one call row, taken from the latest record only. It has no id, zero unread and
        // is not pinned, and the record's duration is passed in the ordering slot.
        if (lastRecord != null) {
            RecentItem item = new RecentItem(
                    RecentItem.ItemType.TEL,
                    null, "免费电话",
                    0,
                    false,
                    "drawable://" + R.drawable.im_msg_free_call,
                    "最近通话:" + lastRecord.name,
                    lastRecord.duration);
            fragment.items.add(item);
        }
        //end

        // 添加成绩单提醒
        RcMessage latest = RcManager.getInstance(fragment.getActivity()).getLatest();
        // At most one report-card row, built from the latest message. Its count is every unread
        // report card, and the class name falls back to the class id.
        if (latest != null) {
            String clsId = latest.clsId;
            String clsName = clsId;
            ClassInfo cls =
                    ContactsRepository.getInstance(fragment.getActivity()).getCls(latest.clsId, null);
            if (cls != null) {
                clsName = cls.getName();
            }

            RecentItem item = new RecentItem(
                    RecentItem.ItemType.RC,
                    null,
                    "成绩单", RcManager.getInstance(fragment.getActivity()).countUnread(RcMessage.ReadState.UNREAD),
                    false,
                    "drawable://" + R.drawable.im_msg_rc,
                    String.format("%s(%s)", latest.title, clsName),
                    latest.createTime);

            fragment.items.add(item);
        }
        //end

        Collections.sort(fragment.items, new ConversationComparator(this));
        ((ConversationAdapter) ((HeaderViewListAdapter) fragment.listView
                .getAdapter()).getWrappedAdapter()).setItems(fragment.items);
        // The empty-state bar is shown only when no row of any kind was produced.
        if (fragment.items.size() == 0) {
            fragment.noMessageBar.setVisibility(View.VISIBLE);
        } else {
            fragment.noMessageBar.setVisibility(View.GONE);
        }
    }
}
