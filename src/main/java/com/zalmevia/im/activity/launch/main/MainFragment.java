/*
 * Builds the logged-in main screen. Three tab views are paired by index with three pages, and the
 * title is copied from the selected tab. Rows on the "me" page open settings screens, help or a
 * share dialog, or post a logout event. The messages and contacts pages are child fragments added
 * once and found again by tag. The fragment listens on the EventBus only between onCreateView and
 * onDestroyView, and every badge refresh reads ProviderRouter, ClsNoticeManager and
 * ContactsRepository afresh.
 */
package com.zalmevia.im.activity.launch.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.main.contacts.ContactListFragment;
import com.zalmevia.im.activity.launch.main.msg.CrossActivity;
import com.zalmevia.im.activity.launch.main.msg.RecentMsgFragment;
import com.zalmevia.im.activity.setting.AboutAppActivity;
import com.zalmevia.im.activity.setting.AccountSetActivity;
import com.zalmevia.im.activity.setting.NewNotifyActivity;
import com.zalmevia.im.activity.setting.UserInfoSettingActivity;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.activity.web.HelpWebActivity;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.event.LogoutReason;
import com.zalmevia.im.event.StatusHolder;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.notice.cls.ClsNoticeManager;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.view.BadgeView;
import com.zalmevia.im.weibo.WBShareActivity;
import com.zalmevia.im.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

/**
 * Main screen shown by LaunchUI once logged in: a messages tab (RecentMsgFragment), a contacts
 * tab (ContactListFragment) and a "me" page, a "+" button to CrossActivity, and unread badges on
 * the two tabs, recounted on every BooleanPair and StatusHolder event and whenever the screen comes
 * back (a chat marks its session read in its own onResume).
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * A tab whose content scrolls to its first unread entry when its tab is tapped twice.
     */
    public interface DoubleTapCallback {
        void onDoubleTap();
    }

    /**
     * The tags let the child fragments be found after the fragment manager restores them, and let
     * onMsgTabTapped reach the messages fragment.
     */
    private static final String MSG_FRAGMENT_TAG = "MSG_FRAGMENT_TAG";
    private static final String CONTACTS_FRAGMENT_TAG = "CONTACTS_FRAGMENT_TAG";

    View rootView;
    TextView titleText;
    View[] tabs;
    View[] pages;
    BadgeView msgBadge;
    BadgeView contactsBadge;
    /**
     * Starts at -1, but onCreateView selects tab 0 before any click can arrive, so onMsgTabTapped
     * always sees a real tab.
     */
    int currentTab = -1;
    /**
     * Uptime of the last counted tap on the messages tab. It is reset to 0 after a double tap so
     * that a third tap starts a new pair.
     */
    long lastMsgTabTap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        titleText = (TextView) rootView.findViewById(R.id.tv_main_title);
        // tabs and pages must keep the same order: selectTab shows pages[i] for tabs[i], and
        // onClick and the badge casts assume 0 is messages, 1 is contacts and 2 is me.
        tabs = new View[]{rootView.findViewById(R.id.main_tab_msg), rootView.findViewById(R.id.main_tab_contacts),
                rootView.findViewById(R.id.main_tab_me)};
        pages = new View[]{rootView.findViewById(R.id.main_page_msg), rootView.findViewById(R.id.main_page_contacts),
                rootView.findViewById(R.id.main_page_me)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        msgBadge = new BadgeView(getActivity());
        ((FrameLayout) tabs[0]).addView(msgBadge);
        contactsBadge = new BadgeView(getActivity());
        ((FrameLayout) tabs[1]).addView(contactsBadge);

        int[] clickable = {R.id.iv_main_cross, R.id.me_profile, R.id.me_account, R.id.me_notify, R.id.me_about,
                R.id.me_help, R.id.me_recommend, R.id.me_logout};
        for (int id : clickable) {
            rootView.findViewById(id).setOnClickListener(this);
        }

        FragmentManager fm = getChildFragmentManager();
        // After recreation the child fragment manager restores both children itself, and adding
        // them again would stack duplicates. Both fragments are added in one transaction, so
        // checking the messages tag alone is enough.
        if (fm.findFragmentByTag(MSG_FRAGMENT_TAG) == null) {
            fm.beginTransaction()
                    .add(R.id.main_page_msg, new RecentMsgFragment(), MSG_FRAGMENT_TAG)
                    .add(R.id.main_page_contacts, new ContactListFragment(), CONTACTS_FRAGMENT_TAG)
                    .commit();
        }
        // Runs on every view creation, so a recreated screen always opens on messages.
        selectTab(0);
        // Paired with the unregister in onDestroyView, so events arrive only while the badge views
        // that refreshBadges touches exist.
        EventBus.getDefault().register(this);
        refreshBadges();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    final void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        // The title is the text of the tab's first child, which must be a TextView in each tab
        // layout.
        titleText.setText(((TextView) ((ViewGroup) tabs[index]).getChildAt(0)).getText());
    }

    /**
     * Messages: unread IM messages, unread class notices and pending class join requests.
     * Contacts: unread friend requests.
     */
    final void refreshBadges() {
        ProviderRouter router = ProviderRouter.getInstance(getActivity());
        // Each session type is counted separately and the counts are summed. For example, 2
        // private, 1 class and 3 discussion unread plus 1 class notice give a messages badge of 7
        // when the PS count and pending asks are 0.
        int unread = router.countUnread(SessionType.PRI) + router.countUnread(SessionType.CLS)
                + router.countUnread(SessionType.DIS) + router.countUnread(SessionType.PS);
        unread += ClsNoticeManager.getUnreadCount() + ContactsRepository.countPendingClsAsk();
        msgBadge.setBadge(unread);
        contactsBadge.setBadge(ContactsRepository.countFriAsk());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBadges();
    }

    public final void onEventMainThread(BooleanPair pair) {
        // isAdded skips the recount when the fragment is not attached, since refreshBadges needs
        // getActivity.
        if (isAdded()) {
            refreshBadges();
        }
    }

    public final void onEventMainThread(StatusHolder holder) {
        if (isAdded()) {
            refreshBadges();
        }
    }

    /**
     * A second tap on the messages tab within the double-tap timeout goes to the messages tab's
     * DoubleTapCallback.
     */
    private void onMsgTabTapped() {
        long now = SystemClock.uptimeMillis();
        // A tap counts as the second tap only while messages is already shown and within the
        // double-tap timeout. For example, taps at 1000 and 1200 ms with a 300 ms timeout trigger
        // it, while taps at 1000 and 1400 ms do not.
        if (currentTab == 0 && now - lastMsgTabTap < ViewConfiguration.getDoubleTapTimeout()) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(MSG_FRAGMENT_TAG);
            if (fragment instanceof DoubleTapCallback) {
                ((DoubleTapCallback) fragment).onDoubleTap();
            }
            // Storing 0 makes the next tap compare against 0, which lies beyond the timeout, so
            // three quick taps fire only once.
            now = 0;
        }
        lastMsgTabTap = now;
        // Runs on every tap, so a first tap from another tab simply switches to messages.
        selectTab(0);
    }

    private void showRecommendDialog() {
        final Dialogs.RecommendDialog dialog = new Dialogs.RecommendDialog(getActivity());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the switch, so the cancel id, which has no case, only closes
                // the dialog.
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.recommend_wx_friend:
                        startActivity(WXEntryActivity.createIntent(getActivity(), WXEntryActivity.WXShareScene.FRIEND));
                        break;
                    case R.id.recommend_wx_timeline:
                        startActivity(WXEntryActivity.createIntent(getActivity(), WXEntryActivity.WXShareScene.TIMELINE));
                        break;
                    case R.id.recommend_weibo:
                        startActivity(WBShareActivity.createIntent(getActivity(), WBShareActivity.ShareType.APP_WEB_URL));
                        break;
                }
            }
        };
        int[] ids = {R.id.recommend_wx_friend, R.id.recommend_wx_timeline, R.id.recommend_weibo, R.id.recommend_cancel};
        for (int id : ids) {
            dialog.getContentView().findViewById(id).setOnClickListener(listener);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_msg:
                onMsgTabTapped();
                break;
            case R.id.main_tab_contacts:
                selectTab(1);
                break;
            case R.id.main_tab_me:
                selectTab(2);
                break;
            case R.id.iv_main_cross:
                startActivity(new Intent(getActivity(), CrossActivity.class));
                break;
            case R.id.me_profile:
                startActivity(new Intent(getActivity(), UserInfoSettingActivity.class));
                break;
            case R.id.me_account:
                startActivity(new Intent(getActivity(), AccountSetActivity.class));
                break;
            case R.id.me_notify:
                startActivity(new Intent(getActivity(), NewNotifyActivity.class));
                break;
            case R.id.me_about:
                startActivity(new Intent(getActivity(), AboutAppActivity.class));
                break;
            case R.id.me_help:
                HelpWebActivity.start(getActivity(), AppEnvironment.getInstance(getActivity()).getHelpUrl());
                break;
            case R.id.me_recommend:
                showRecommendDialog();
                break;
            case R.id.me_logout:
                // Logout is only posted as an event; this fragment does nothing else for it.
                EventBus.getDefault().post(LogoutReason.NORMAL);
                break;
        }
    }
}
