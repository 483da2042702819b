/*
 * Hosts the flow for sending a message card to a contact or group. start packs the message and
 * card into the intent, and onCreate copies them into one argument bundle shared by every page
 * fragment. showPage adds each page fragment once and afterwards hides and shows it, keeping
 * currentFragment up to date. The search page is recreated on each visit and records
 * previousFragment, so onSearchDismissed and back can return to that page. As RecommendListener,
 * the activity switches pages for its fragments and finishes on onClose.
 */
package com.zalmevia.im.activity.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.recommend.search.ContactSearchFragment;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.view.DrawableCenterEditText;
import com.zalmevia.im.view.Topbar;

public class RecommendActivity extends BaseActivity implements View.OnClickListener, RecommendListener {

    /**最近联系人*/
    private RecommendFragment recentFragment;
    /**新建聊天*/
    private ContactPickerFragment newChatFragment;
    /**已有群聊*/
    private GroupListFragment groupFragment;
    /**搜索*/
    private ContactSearchFragment searchFragment;
    /**
     * currentFragment is the page on screen and drives back handling; previousFragment is the page
     * to restore when search closes.
     */
    private Fragment currentFragment;
    private Fragment previousFragment;

    protected Topbar topbar;
    private DrawableCenterEditText searchBox;

    /** 待发送的消息 **/
    MessageContent account;

    /** 信息卡片 **/
    RecommendCard recommendCard;

    private FragmentManager fragmentManager;

    /**
     * One bundle instance is given to every page fragment, so all of them read the same message
     * and card.
     */
    private Bundle fragmentArgs;

    /**
     * The "xmc" and "recC" keys are read back in onCreate and then copied into fragmentArgs.
     */
    public static void start(Context context, MessageContent account, RecommendCard recommendCard) {
        Intent intent = new Intent(context, RecommendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("xmc", account);
        bundle.putSerializable("recC", recommendCard);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        fragmentManager = getSupportFragmentManager();

        topbar = (Topbar)findViewById(R.id.tp_recommend);
        searchBox = (DrawableCenterEditText)findViewById(R.id.et_rec_search);

        account = (MessageContent)getIntent().getSerializableExtra("xmc");
        recommendCard = (RecommendCard)getIntent().getSerializableExtra("recC");

        topbar.setOntopBarClickListener(new TopbarListener(this));
        searchBox.setOnClickListener(this);

        fragmentArgs = new Bundle();
        fragmentArgs.putSerializable("xmc", account);
        fragmentArgs.putSerializable("recC", recommendCard);

        // The recent page is the first page and the base of the back chain.
        showPage(Page.RECENT);
    }

    private void showPage(Page page) {
        switch (page) {
        case RECENT:
            // Each page fragment is created once and reused; later visits only show it.
            if (recentFragment == null) {
                recentFragment = new RecommendFragment();
                recentFragment.setArguments(fragmentArgs);
            }
            // Unlike the other pages, RECENT hides nothing before showing itself.
            if (recentFragment.isAdded()) {
                fragmentManager.beginTransaction().show(recentFragment).commit();
            }
            else {
                fragmentManager.beginTransaction().add(R.id.fragment_container, recentFragment).commit();
            }
            currentFragment = recentFragment;
            updateTopbar("", View.GONE, View.VISIBLE);
            break;

        case NEWCHAT:
            if (newChatFragment == null) {
                newChatFragment = new ContactPickerFragment();
                newChatFragment.setArguments(fragmentArgs);
            }
            if (newChatFragment.isAdded()) {
                fragmentManager.beginTransaction().hide(currentFragment).show(newChatFragment).commit();
            }
            else {
                fragmentManager.beginTransaction().hide(currentFragment).add(R.id.fragment_container, newChatFragment).commit();
            }
            currentFragment = newChatFragment;
            updateTopbar("创建新聊天", View.VISIBLE, View.GONE);
            break;

        case GROUP:
            if (groupFragment == null) {
                groupFragment = new GroupListFragment();
                groupFragment.setArguments(fragmentArgs);
            }
            if (groupFragment.isAdded()) {
                fragmentManager.beginTransaction().hide(currentFragment).show(groupFragment).commit();
            }
            else {
                fragmentManager.beginTransaction().hide(currentFragment).add(R.id.fragment_container, groupFragment).commit();
            }
            currentFragment = groupFragment;
            updateTopbar("已有群聊", View.VISIBLE, View.GONE);
            break;

        case SEARCH:
            // Search gets a new fragment on every visit and is laid over the whole content view
            // instead of the page container. It is removed, not hidden, when left.
            searchFragment = new ContactSearchFragment();
            searchFragment.setArguments(fragmentArgs);
            fragmentManager.beginTransaction().hide(currentFragment).add(android.R.id.content, searchFragment).commit();
            if(!(currentFragment instanceof ContactSearchFragment)) { // 记住进入搜索前的页面，退出搜索时恢复
                previousFragment = currentFragment;
            }
            // The topbar is not changed here, so it still matches previousFragment when search
            // closes.
            currentFragment = searchFragment;
            break;
        }
    }

    /**
     * Sets the title and toggles the two left-side controls. The recent page shows the left text
     * and hides the left image; the new-chat and group pages do the reverse.
     */
    private void updateTopbar(String title, int imageVisibility, int textVisibility) {
        topbar.setTitle(title);
        topbar.getLeftImageView().setVisibility(imageVisibility);
        topbar.getTvLeft().setVisibility(textVisibility);
    }

    // RecommendListener

    @Override
    public final void onNewChat() {
        showPage(Page.NEWCHAT);
    }

    @Override
    public final void onGroupChat() {
        showPage(Page.GROUP);
    }

    @Override
    public final void onClose() {
        finish();
    }

    @Override
    public final void onSearchDismissed() {
        // Acts only after a search has been opened. It removes the search fragment and shows the
        // page that was current before it, leaving the topbar as it is.
        if(searchFragment != null && previousFragment != null) {
            fragmentManager
            .beginTransaction()
            .remove(searchFragment)
            .show(previousFragment)
            .commit();
            currentFragment = previousFragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page chain: recent exits the activity, new chat returns to recent, group
        // returns to new chat, and search returns to the page it covered.
        if (currentFragment == recentFragment) {
            super.onBackPressed();
        }
        else if (currentFragment == newChatFragment) {
            fragmentManager.beginTransaction().hide(newChatFragment).show(recentFragment).commit();
            currentFragment = recentFragment;
            updateTopbar("", View.GONE, View.VISIBLE);
        }
        else if (currentFragment == groupFragment) {
            fragmentManager.beginTransaction().hide(groupFragment).show(newChatFragment).commit();
            currentFragment = newChatFragment;
            updateTopbar("创建新聊天", View.VISIBLE, View.GONE);
        }
        else if (searchFragment != null && previousFragment != null) {
            fragmentManager
            .beginTransaction()
            .remove(searchFragment)
            .show(previousFragment)
            .commit();
            currentFragment = previousFragment;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the search box opens the search page.
        switch (v.getId()) {
        case R.id.et_rec_search:
            showPage(Page.SEARCH);
            break;
        }
    }

    /**
     * Pages that showPage can switch to.
     */
    public enum Page {
        RECENT, NEWCHAT, GROUP, SEARCH;
    }
}
