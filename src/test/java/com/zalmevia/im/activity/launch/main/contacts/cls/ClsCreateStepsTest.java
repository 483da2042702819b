/*
 * Runs the member-entry screens of class creation under Robolectric and reads back what each
 * returns: the adapter contents and result intent of ClsPhoneActvity, the ClassMember that
 * ClsMemEditActivity puts under clsUsr, and the label ClsSetIdentityActvity sends back. Each
 * picker test installs FakePhonebook contacts before it builds the activity. The custom label a
 * member edit saves is read back from StateStore through the application context. The last test
 * parses the JSON that ClsCreateActivity.encodeMemberList builds for the create request.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.search.ContactSearchItem;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.phonebook.FakePhonebook;
import com.zalmevia.im.io.store.LocalStore.StateStore;
import com.zalmevia.im.view.Topbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The member steps of class creation: pick a number from the phonebook (ClsPhoneActvity), edit a
 * member and its identity (ClsMemEditActivity), name a custom identity (ClsSetIdentityActvity).
 */
@RunWith(RobolectricTestRunner.class)
public class ClsCreateStepsTest {

    @Before
    public void setUp() {
        // Marked before each test, so every screen is built with the App ready.
        App.getInstance().markReady();
    }

    /**
     * Joins each adapter entry's name with a trailing comma. An empty adapter yields an empty
     * string, and three entries yield three commas, so one string compare checks both content and
     * order.
     */
    private static String names(ClsPhoneActvity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.adapter.getCount(); i++) {
            sb.append(((ContactSearchItem) a.adapter.getItem(i)).getName()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void phonePickerSortsByInitialFiltersAndReturnsThePick() throws Exception {
        FakePhonebook.install(new String[] {"王五", "13800000003"}, new String[] {"张三", "13900000001"},
                new String[] {"Amy", "13800000002"});
        ClsPhoneActvity a = Robolectric.buildActivity(ClsPhoneActvity.class).setup().get();
        // The contacts were installed as 王五, 张三, Amy but are listed by initial as A, W, Z.
        assertEquals("Amy,王五,张三,", names(a));

        EditText search = (EditText) a.findViewById(R.id.contact_search);
        // The filter matches pinyin spelling as well as number text. 1380 occurs in Amy's and 王五's
        // numbers but not in 张三's, a name with no match empties the list and shows noResultView,
        // and clearing the text restores the full sorted list.
        search.setText("zhangs");
        assertEquals("张三,", names(a));
        search.setText("1380");
        assertEquals("Amy,王五,", names(a));
        search.setText("李");
        assertEquals("", names(a));
        assertTrue(a.noResultView.isShown());
        search.setText("");
        assertEquals("Amy,王五,张三,", names(a));

        ListView list = (ListView) a.findViewById(R.id.phone_contact_list);
        // Position 2 of the sorted list is 张三, and picking it finishes the screen with RESULT_OK
        // and that entry's number and name.
        list.performItemClick(null, 2, 2);
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13900000001", result.getStringExtra("phoneNum"));
        assertEquals("张三", result.getStringExtra("name"));
    }

    @Test
    public void phonePickerWithAnEmptyPhonebookShowsNoPermission() throws Exception {
        FakePhonebook.install();
        ClsPhoneActvity a = Robolectric.buildActivity(ClsPhoneActvity.class).setup().get();
        // With an empty phonebook the contact list is not in the layout at all, so the lookup
        // returns null.
        assertNull(a.findViewById(R.id.phone_contact_list));
        // The new layout's top bar is wired again: its back button closes the screen.
        ((Topbar) a.findViewById(R.id.id_topbar_no_permission)).getLeftView().performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * The save action is the top bar's right view; a refused save leaves the screen open, so
     * callers check isFinishing afterwards.
     */
    private static void clickSave(ClsMemEditActivity a) {
        ((Topbar) a.findViewById(R.id.cls_men_edit_topbar)).getRightView().performClick();
    }

    /**
     * Saves, requires that the screen finished, and returns the member stored under clsUsr; the
     * cast fails if any other type was stored.
     */
    private static ClassMember save(ClsMemEditActivity a) {
        clickSave(a);
        assertTrue(a.isFinishing());
        return (ClassMember) shadowOf(a).getResultIntent().getSerializableExtra("clsUsr");
    }

    @Test
    public void memberEditReturnsTheMemberWithItsIdentity() {
        // The index extra comes back as editIndex, which lets the caller tell which row was
        // edited.
        ClsMemEditActivity a = Robolectric.buildActivity(ClsMemEditActivity.class,
                new Intent().putExtra("index", 3)).setup().get();
        a.nameInput.setText("李老师");
        // Ten digits here; the number typed after the refused save has eleven.
        a.phoneInput.setText("1380000000");
        // Save stays disabled until the number is a mobile number.
        clickSave(a);
        assertFalse(a.isFinishing());
        a.phoneInput.setText("13800000009");

        // The teacher row gives the type MANAGER and the label 老师, as the saved member shows.
        a.findViewById(R.id.id_ly_cls_teacher).performClick();
        ClassMember m = save(a);
        assertEquals("13800000009", m.getUsrId());
        assertEquals("李老师", m.getName());
        assertEquals(ClassMember.MemberType.MANAGER, m.getType());
        assertEquals("老师", m.getLabel());
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("editIndex", -1));
    }

    @Test
    public void customIdentityNeedsALabelAndIsRemembered() {
        ClsMemEditActivity a = Robolectric.buildActivity(ClsMemEditActivity.class).setup().get();
        a.nameInput.setText("王五");
        a.phoneInput.setText("13800000003");
        a.findViewById(R.id.id_ly_cls_custom).performClick();
        // The label is cleared after custom is chosen, so the check runs on an empty label
        // whatever the row put there.
        a.labelText.setText("");
        clickSave(a);
        // The toast is read only after the main looper has run.
        ShadowLooper.idleMainLooper();
        assertEquals("请设置自定义身份", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        a.labelText.setText("爷爷");
        ClassMember m = save(a);
        assertEquals(ClassMember.MemberType.PLAIN, m.getType());
        assertEquals("爷爷", m.getLabel());
        // Saving with a custom label also writes it to StateStore as the last custom class label.
        assertEquals("爷爷", StateStore.getInstance(RuntimeEnvironment.getApplication()).getLastCustomClsLabel());

        // Editing an existing member keeps the phone and shows its identity.
        ClassMember old = new ClassMember(null, "13800000004", "赵六", ClassMember.MemberType.PLAIN, "学生", 0, false);
        // An existing member passed in as clsUsr opens with the phone field disabled, and saving
        // it unchanged returns its own label.
        ClsMemEditActivity b = Robolectric.buildActivity(ClsMemEditActivity.class,
                new Intent().putExtra("clsUsr", old)).setup().get();
        assertFalse(b.phoneInput.isEnabled());
        assertEquals("学生", save(b).getLabel());
    }

    @Test
    public void customIdentityRejectsTheBuiltInNames() {
        ClsSetIdentityActvity a = Robolectric.buildActivity(ClsSetIdentityActvity.class,
                new Intent().putExtra("label", "老师")).setup().get();
        // 老师 is one of the built-in names listed in the toast, so confirming it neither finishes
        // the screen nor sets a result.
        a.topbar.getRightView().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        assertEquals("自定义身份不包括老师、家长、学生、班主任", ShadowToast.getTextOfLatestToast());

        // After clear, an empty label is refused too: the screen stays open and no result intent
        // is set.
        a.clearButton.performClick();
        assertEquals("", a.identityEdit.getText().toString());
        a.topbar.getRightView().performClick();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());

        // A non-empty name outside the built-in set finishes the screen and returns that name as
        // label.
        a.identityEdit.setText("爷爷");
        a.topbar.getRightView().performClick();
        assertTrue(a.isFinishing());
        assertEquals("爷爷", shadowOf(a).getResultIntent().getStringExtra("label"));
    }

    @Test
    public void createRequestListsTheMembersWithNumericTypes() {
        List<ClassMember> members = Arrays.asList(
                new ClassMember(null, "13800000001", "张老师", ClassMember.MemberType.CREATOR, null, 0, false),
                new ClassMember(null, "13800000002", "王五", ClassMember.MemberType.PLAIN, "爷爷", 0, false));
        // encodeMemberList returns a JSON array string, which is parsed back so each field can be
        // checked by key.
        JSONArray sent = JSON.parseArray(ClsCreateActivity.encodeMemberList(members));
        assertEquals(2, sent.size());
        JSONObject creator = sent.getJSONObject(0);
        assertEquals("13800000001", creator.getString("usrId"));
        assertEquals("张老师", creator.getString("usrName"));
        // CREATOR is sent as usrType 0 and PLAIN as 2. A creator with a null label is sent with
        // 班主任, while a plain member keeps its own label.
        assertEquals(0, creator.getIntValue("usrType"));
        assertEquals("班主任", creator.getString("usrLabel"));
        assertEquals(2, sent.getJSONObject(1).getIntValue("usrType"));
        assertEquals("爷爷", sent.getJSONObject(1).getString("usrLabel"));
    }
}
