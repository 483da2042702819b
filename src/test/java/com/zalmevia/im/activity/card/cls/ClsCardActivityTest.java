/*
 * Robolectric tests of the class card. setUp sends the intent through ClsCardActivity.start from a
 * plain caller activity, builds the card from that captured intent with create() only, and sets
 * classInfo by hand. Each test then drives the card's listeners and server callback directly
 * against that state.
 */
package com.zalmevia.im.activity.card.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.contacts.model.ClassInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The class card. Which view a user gets (members: the card, others: the apply page) is decided
 * in onResume from the databases, which do not open here; the tests cover the entry, the apply
 * page filled from the server reply, and the creator's and member's menus.
 */
@RunWith(RobolectricTestRunner.class)
public class ClsCardActivityTest {
    ClsCardActivity activity;

    @Before
    public void setUp() {
        App.getInstance().markReady();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).create().get();
        // Uses the real start() so the tests run on exactly the intent it builds; the first test
        // checks that clsId was read from it.
        ClsCardActivity.start(caller, "c1");
        Intent started = shadowOf(caller).getNextStartedActivity();
        // Only create() runs, so onResume never decides which view to bind.
        activity = Robolectric.buildActivity(ClsCardActivity.class, started).create().get();
        // The class name given here is what the quit and dismiss confirmations quote.
        activity.classInfo = new ClassInfo("c1", "一班", null, false);
    }

    @Test
    public void startCarriesTheClassIdTheCardReads() {
        assertEquals("c1", activity.clsId);
    }

    @Test
    public void applyPageShowsTheServerClassInfoAndOpensTheJoinRequest() {
        // The views onResume binds for a non-member.
        activity.setContentView(R.layout.activity_class_card_apply);
        // The views are bound by hand in the same way onResume binds them for a non-member.
        activity.classNameText = (TextView) activity.findViewById(R.id.class_name);
        activity.classNumText = (TextView) activity.findViewById(R.id.class_num);
        activity.leaderName = (TextView) activity.findViewById(R.id.class_leader_name);
        activity.classImage = (ImageView) activity.findViewById(R.id.class_image);
        activity.bgImage = (ImageView) activity.findViewById(R.id.card_bg);
        activity.applyButton = (Button) activity.findViewById(R.id.apply_to_enter_cls);
        activity.applyButton.setOnClickListener(new JoinClsClickListener(activity));

        JSONObject reply = new JSONObject();
        reply.put("creator", "王老师");
        reply.put("id", "c1");
        reply.put("name", "一班");
        reply.put("img", "");
        // The reply is handed straight to the callback, with no network request.
        new LoadClsInfoCallback(activity).onSuccess(reply);
        assertEquals("王老师", activity.leaderName.getText().toString());
        assertEquals("c1", activity.classNumText.getText().toString());
        assertEquals("一班", activity.classNameText.getText().toString());
        assertEquals("drawable://" + R.drawable.im_class_default_icon, activity.imgUrl);

        // The click goes through JoinClsClickListener, which opens JoinClsActivity with the class
        // id and name as extras.
        activity.applyButton.performClick();
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(JoinClsActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("c1", join.getStringExtra("clsId"));
        assertEquals("一班", join.getStringExtra("clsName"));
    }

    /**
     * Reads the message of the dialog shown most recently, so it is only meaningful right after a
     * listener opens a confirmation.
     */
    private String confirmText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void creatorEditsOrDismissesAndMemberQuits() {
        ShowOptionsClickListener options = new ShowOptionsClickListener(activity);
        Dialogs.OperatorDialog menu = new Dialogs.OperatorDialog(activity);

        // For a member, option 0 is quit: isOwner stays false and the confirmation quotes the
        // class name.
        new MemberOptionSelectListener(options, menu).onOperationSelected(0);
        assertFalse(activity.isOwner);
        assertEquals("确认退出一班？", confirmText());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The negative button only closes the confirmation.
        confirm.findViewById(R.id.negativeButton).performClick();
        assertFalse(confirm.isShowing());

        // For the creator, option 1 is dismiss, which sets isOwner and warns that everyone leaves.
        // Option 0 opens EditClsCardActivity with the id extra.
        new CreatorOptionSelectListener(options, menu).onOperationSelected(1);
        assertTrue(activity.isOwner);
        assertEquals("确认解散一班？所有已经加入用户都将会退出班级", confirmText());

        new CreatorOptionSelectListener(options, menu).onOperationSelected(0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditClsCardActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("c1", edit.getStringExtra("id"));
    }
}
