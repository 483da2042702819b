/*
 * Tests the discussion rename and nickname screens and the menu on a discussion member's card.
 * Each screen is started through its static start() from a plain caller, and the captured intent
 * builds the activity under test. The rename screens are resumed and shown so their soft keyboard
 * can be checked after the main looper has advanced.
 */
package com.zalmevia.im.activity.card.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.friend.SetRemarkNameActivity;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.contacts.model.Friend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Renaming a discussion, one's own nickname in it, and the discussion member card's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DisSettingScreensTest {
    /**
     * A plain activity whose started intents are captured to build each screen under test.
     */
    Activity caller;

    @Before
    public void setUp() {
        App.getInstance().markReady();
        caller = Robolectric.buildActivity(Activity.class).create().get();
    }

    /**
     * Advances the main looper by one second, so the check passes only if the screen asks for the
     * keyboard within that second.
     */
    private boolean keyboardShownAfterASecond(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    @Test
    public void discussionNameStartsFromTheCurrentNameAndCannotBeSavedEmpty() {
        DisNameSettingActivity.start(caller, "d1", "周末活动");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Resumed and made visible, unlike the other screens, because the keyboard check runs on a
        // showing window.
        DisNameSettingActivity activity = Robolectric.buildActivity(DisNameSettingActivity.class, intent).create().resume().visible().get();
        assertEquals("d1", activity.disId);
        assertEquals("周末活动", activity.nameEdit.getText().toString());
        assertEquals("群名称", activity.topbar.getTitle());
        assertTrue(keyboardShownAfterASecond(activity));
        activity.nameEdit.setText("");
        assertEquals(0xFFA8D8FF, activity.topbar.getTvRight().getCurrentTextColor());
        // A single space is enough to enable Save, so the check looks for empty text, not blank
        // text.
        activity.nameEdit.setText(" ");
        assertEquals(0xFFFFFFFF, activity.topbar.getTvRight().getCurrentTextColor());
    }

    @Test
    public void nicknameStartsFromTheCurrentNickname() {
        DisUsrNameSettingActivity.start(caller, "d1", "小王");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        DisUsrNameSettingActivity activity = Robolectric.buildActivity(DisUsrNameSettingActivity.class, intent).create().resume().visible().get();
        assertEquals("小王", activity.nameEdit.getText().toString());
        assertEquals("我的群昵称", activity.topbar.getTitle());
        assertTrue(keyboardShownAfterASecond(activity));
        // The left view closes the nickname screen.
        activity.topbar.getLeftView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memberCardMenuSetsTheRemarkOrAsksToDeleteTheFriend() {
        DisMemCardActivity.start(caller, "d1", "u2");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        DisMemCardActivity activity = Robolectric.buildActivity(DisMemCardActivity.class, intent).create().get();
        // The friend and remark text stand in for what the card would load.
        activity.friend = new Friend("u2", "小李", false);
        activity.remarkText.setText("小李");

        new ShowMemberMenuClickListener(activity).onClick(null);
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
        // Row 1 asks before deleting the friend together with the chat history.
        rows.performItemClick(null, 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("删除好友，同时清除与该好友的聊天记录？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());

        new ShowMemberMenuClickListener(activity).onClick(null);
        rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
        // Row 0 opens SetRemarkNameActivity with the remark text shown on the card.
        rows.performItemClick(null, 0, 0);
        Intent remark = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetRemarkNameActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals("小李", remark.getStringExtra("remark"));
    }
}
