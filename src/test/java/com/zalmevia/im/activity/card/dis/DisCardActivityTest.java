/*
 * Tests the discussion card by filling in what onResume would load: the discussion, the isCreator
 * flag and the adapter's member list. The tests then drive the adapter and listeners directly.
 * show() builds each grid cell, and tap() calls the item listener with a position. Tests that
 * install RecordingProvider rely on tearDown to take it out of the router again.
 */
package com.zalmevia.im.activity.card.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.RecordingProvider;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.xim.message.SessionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The discussion card (members, rename, nickname, clear history, exit). Its onResume reads the
 * databases, which do not open here, so the tests fill in what onResume would load.
 */
@RunWith(RobolectricTestRunner.class)
public class DisCardActivityTest {
    DisCardActivity activity;
    GridView grid;
    /**
     * The join times are given so that the creator joined last (5), yet must still sort first;
     * early (1) comes before late (3).
     */
    final DiscussionMember creator = new DiscussionMember("d1", "u1", "王老师", 5L, false);
    final DiscussionMember late = new DiscussionMember("d1", "u2", "李四", 3L, false);
    final DiscussionMember early = new DiscussionMember("d1", "u3", "张三", 1L, false);

    @Before
    public void setUp() {
        App.getInstance().markReady();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisCardActivity.class).putExtra("disId", "d1");
        activity = Robolectric.buildActivity(DisCardActivity.class, intent).create().get();
        activity.discussion = new Discussion("d1", "u1", "周末活动", false);
        grid = (GridView) activity.findViewById(R.id.dis_member_grid);
    }

    /**
     * Replaces the adapter's members and calls getView for every position, add and edit cells
     * included, so each cell is built once as the grid would.
     */
    private void show(boolean isCreator, DiscussionMember... members) {
        activity.isCreator = isCreator;
        activity.memberAdapter.members = new ArrayList<DiscussionMember>(Arrays.asList(members));
        for (int i = 0; i < activity.memberAdapter.getCount(); i++) {
            activity.memberAdapter.getView(i, null, grid);
        }
    }

    /**
     * Passes the position as both position and id, with no clicked view.
     */
    private void tap(int position) {
        new MemberItemClickListener(activity).onItemClick(grid, null, position, position);
    }

    @After
    public void tearDown() {
        // Runs after every test; remove() does nothing if install() was never called.
        RecordingProvider.remove();
    }

    @Test
    public void membersSortCreatorFirstThenByJoinTime() {
        List<DiscussionMember> members = new ArrayList<DiscussionMember>(Arrays.asList(late, creator, early));
        // Expected result: the creator first, then early (1), then late (3).
        Collections.sort(members, new MemberCreateTimeComparator(activity.memberAdapter));
        assertEquals(Arrays.asList(creator, early, late), members);
    }

    @Test
    public void addCellOpensAddMembersUntilTheLimit() {
        show(false, creator, late);
        // A plain member gets the add cell but no edit cell.
        assertEquals(3, activity.memberAdapter.getCount());
        assertEquals(-1, activity.memberAdapter.getEditPosition());
        tap(activity.memberAdapter.getAddPosition());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddNumberActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("d1", started.intent.getStringExtra("disId"));
        // AddNumberActivity is started with request code 0 and the discussion id.
        assertEquals(0, started.requestCode);
        // Cleared so the limit check below can show that nothing else was started.
        shadowOf(activity).clearNextStartedActivities();

        // 99 members reach the limit, so tapping the add cell shows a toast and starts nothing.
        DiscussionMember[] full = new DiscussionMember[99];
        for (int i = 0; i < full.length; i++) {
            full[i] = new DiscussionMember("d1", "m" + i, "m" + i, i, false);
        }
        show(false, full);
        tap(activity.memberAdapter.getAddPosition());
        assertEquals("群聊人数已达上限，目前最多支持99人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void creatorEditCellTogglesDeleteButtonsOfTheOthers() {
        show(true, creator, early);
        // The creator gets both the add and edit cells: 2 members + 2 = 4.
        assertEquals(4, activity.memberAdapter.getCount());
        // These same view objects are checked after the taps, so toggling edit mode must update
        // cells that already exist, not only cells built later.
        View creatorCell = activity.memberAdapter.getView(0, null, grid);
        View memberCell = activity.memberAdapter.getView(1, null, grid);
        tap(activity.memberAdapter.getEditPosition());
        assertTrue(activity.memberAdapter.isEditMode());
        assertEquals(View.VISIBLE, memberCell.findViewById(R.id.dis_member_delete).getVisibility());
        // The creator's own cell never shows a delete button.
        assertEquals(View.GONE, creatorCell.findViewById(R.id.dis_member_delete).getVisibility());
        tap(activity.memberAdapter.getEditPosition());
        assertFalse(activity.memberAdapter.isEditMode());
        assertEquals(View.GONE, memberCell.findViewById(R.id.dis_member_delete).getVisibility());

        // show() keeps the given order, so position 1 is early (u3), whose member card opens with
        // usrId and disId.
        tap(1);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisMemCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("u3", card.getStringExtra("usrId"));
        assertEquals("d1", card.getStringExtra("disId"));
    }

    @Test
    public void nameRowsOpenTheEditorsWithTheShownValues() {
        // The shown texts are set by hand; the editors receive exactly these values.
        activity.disNameText.setText("周末活动");
        activity.userNameText.setText("小王");
        activity.findViewById(R.id.dis_name_layout).performClick();
        Intent name = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisNameSettingActivity.class.getName(), name.getComponent().getClassName());
        assertEquals("d1", name.getStringExtra("DIS_ID"));
        assertEquals("周末活动", name.getStringExtra("DIS_NAME"));
        activity.findViewById(R.id.dis_usr_name_layout).performClick();
        Intent nick = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisUsrNameSettingActivity.class.getName(), nick.getComponent().getClassName());
        assertEquals("小王", nick.getStringExtra("DIS_USR_NAME"));
    }

    @Test
    public void clearHistoryAsksFirstThenClearsTheSession() throws Exception {
        // Installed in this test only, after the activity exists.
        RecordingProvider.install(activity);
        activity.findViewById(R.id.dis_clear_history).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.is_clear_chat_recode),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The negative button closes the dialog and clears nothing.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(RecordingProvider.calls.isEmpty());

        activity.findViewById(R.id.dis_clear_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(Arrays.asList("clearSession[" + SessionType.DIS + ", d1]"), RecordingProvider.calls);
        // Confirming clears the discussion session and shows a toast.
        assertEquals("已清除聊天记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitMenuOffersQuitAndCancel() {
        activity.findViewById(R.id.dis_exit).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) menu.findViewById(R.id.lv_content);
        assertEquals(2, rows.getAdapter().getCount());
        // Each menu row is a map whose "operation" key holds the shown text; row 0 is quit.
        assertEquals(activity.getString(R.string.quit_dis), ((java.util.Map<?, ?>) rows.getAdapter().getItem(0)).get("operation"));
        // Row 1 is cancel, which only closes the menu.
        rows.performItemClick(null, 1, 1);
        assertFalse(menu.isShowing());
    }
}
