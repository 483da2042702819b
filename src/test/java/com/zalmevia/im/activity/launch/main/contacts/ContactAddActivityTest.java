/*
 * Drives ContactAddActivity under Robolectric to check which add panel shows, where its rows lead,
 * and how the search callbacks of its ContactAddFragment react to server replies. open builds the
 * activity through setup, with the addType extra only when one is given. The callback tests first
 * show the fragment's loading dialog through fragmentWithDialogShown. They then call onSuccess
 * directly rather than sending a request, and read back the dialog state, the next started intent
 * and the latest toast.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.cls.ClsCardActivity;
import com.zalmevia.im.activity.card.friend.FriendCardActivity;
import com.zalmevia.im.activity.launch.main.contacts.cls.ClsCreateActivity;
import com.zalmevia.im.activity.launch.main.contacts.cls.ClsListActivity;
import com.zalmevia.im.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Add a friend or join a class by number (ContactAddActivity / ContactAddFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAddActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each activity built in that test starts with the App already
        // marked ready.
        App.getInstance().markReady();
    }

    /**
     * A null addType leaves the extra out entirely instead of storing a null string, so the
     * activity finds no addType at all; setup runs create, start and resume.
     */
    private ContactAddActivity open(String addType) {
        Intent intent = new Intent();
        if (addType != null) {
            intent.putExtra("addType", addType);
        }
        return Robolectric.buildActivity(ContactAddActivity.class, intent).setup().get();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden, so the panel checks hold
     * whichever of the two the activity uses.
     */
    private static boolean shown(ContactAddActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void addTypeChoosesThePanelAndTheTabsSwitchIt() {
        // addCls opens on the class panel; the tab clicks after it must flip both panels each
        // time, and visibility is checked after every click.
        ContactAddActivity a = open("addCls");
        assertTrue(shown(a, R.id.id_layout_addClass));
        assertFalse(shown(a, R.id.id_layout_addFriend));

        a.findViewById(R.id.id_tv_add_friend).performClick();
        assertTrue(shown(a, R.id.id_layout_addFriend));
        assertFalse(shown(a, R.id.id_layout_addClass));

        a.findViewById(R.id.id_tv_add_class).performClick();
        assertTrue(shown(a, R.id.id_layout_addClass));

        // Any other addType (the new-friend screen sends addFri) opens the friend panel.
        ContactAddActivity b = open("addFri");
        assertTrue(shown(b, R.id.id_layout_addFriend));
        assertFalse(shown(b, R.id.id_layout_addClass));
    }

    @Test
    public void rowsOpenPhonebookClassListAndClassCreation() {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // assert sees only the intent started by the row clicked just before it.
        ContactAddActivity a = open(null);
        a.findViewById(R.id.id_ly_from_phonecontact).performClick();
        assertEquals(PhoneContactActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.id_ly_from_cls_mem).performClick();
        assertEquals(ClsListActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.id_ly_cls_create).performClick();
        assertEquals(ClsCreateActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Looks the fragment up by its layout id and shows its loadingDialog, so the callback tests
     * can prove that a reply dismisses it; the cast fails if that id holds another fragment type.
     */
    private ContactAddFragment fragmentWithDialogShown(ContactAddActivity a) {
        ContactAddFragment f = (ContactAddFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.contactAddFragment);
        f.loadingDialog.show();
        return f;
    }

    @Test
    public void foundUserOpensItsCardWithTheTypedNumber() {
        ContactAddActivity a = open(null);
        ContactAddFragment f = fragmentWithDialogShown(a);
        // The reply is an empty JSONObject, yet the card still gets 13800000001, so the friend
        // card's id comes from the constructor argument, not from the reply body.
        new FriendSearchCallback(f, "13800000001").onSuccess(new JSONObject());
        assertFalse(f.loadingDialog.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("id"));
        // -9 is only the fallback getIntExtra returns when the extra is absent, so a missing from
        // value fails this check.
        assertEquals(FriendCardActivity.FromSource.SEARCH.getCode(), next.getIntExtra("from", -9));
    }

    @Test
    public void foundClassOpensItsCardById() {
        ContactAddActivity a = open("addCls");
        ContactAddFragment f = fragmentWithDialogShown(a);
        JSONObject cls = new JSONObject();
        cls.put("id", "c42");
        // Unlike the friend callback, this one is given no id; the card's targetId c42 is read
        // from the reply's id field.
        new ClsSearchCallback(f).onSuccess(cls);
        assertFalse(f.loadingDialog.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ClsCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c42", next.getStringExtra("targetId"));
    }

    @Test
    public void emptyRepliesCloseTheDialogAndSayTheRequestFailed() {
        ContactAddActivity a = open(null);
        ContactAddFragment f = fragmentWithDialogShown(a);
        // A null reply is treated as a failure. The main looper is run before the asserts, so any
        // work the callback queued on the main thread has finished before the toast is read.
        new FriendSearchCallback(f, "1").onSuccess(null);
        ShadowLooper.idleMainLooper();
        assertFalse(f.loadingDialog.isShowing());
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());

        // The dialog is shown again so the class callback's null case is checked on its own.
        // Nothing in this test consumed the start queue, so the final null proves neither null
        // reply started a screen.
        f.loadingDialog.show();
        new ClsSearchCallback(f).onSuccess(null);
        assertFalse(f.loadingDialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
