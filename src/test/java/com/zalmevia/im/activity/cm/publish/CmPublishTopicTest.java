/*
 * Drives the class-circle publishing screens with Robolectric and passes results between them by
 * hand. The entry menu starts the edit screen for result and finishes with OK once it gets OK
 * back. The edit screen enables sending only with text or images, keeps at most nine images and
 * takes deletions back from the preview browser. The @ picker counts the selected members into its
 * confirm button and checks a category box only when all of that category's members are selected.
 * edit opens the edit screen for class c1 with a publish type code, and right finds the action bar
 * item to click.
 */
package com.zalmevia.im.activity.cm.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.cm.publish.CmPublishTopicSelectAtClsUsrActivity.MemberCategory;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.view.ActionBar;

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
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Publishing a class-circle topic: the three-way entry menu, the text and image checks of the edit
 * screen with its image preview, and the @-member picker. Sending itself writes the local tables,
 * which do not open here.
 */
@RunWith(RobolectricTestRunner.class)
public class CmPublishTopicTest {

    @Before
    public void setUp() {
        App.getInstance().markReady();
    }

    /** The action bar's right item (it calls the listener's onTitleClick). */
    static View right(ActionBar bar) {
        // The right item is the third child of the bar's first child group; this index has to
        // follow ActionBar's layout.
        return ((ViewGroup) bar.getChildAt(0)).getChildAt(2);
    }

    static CmPublishTopicActivity edit(CmPublishTopicActivity.PublishType type) {
        // The type travels as its int code, and PublishType.fromCode maps it back, as the entry
        // test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmPublishTopicActivity.class)
                .putExtra("PARAM_CLS_ID", "c1").putExtra("PARAM_PUBLISH_TYPE", type.getCode());
        return Robolectric.buildActivity(CmPublishTopicActivity.class, intent).setup().get();
    }

    @Test
    public void entryMenuOpensTheChosenKindAndPassesSuccessBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmPublishTopicEntryActivity.class)
                .putExtra("PARAM_CLS_ID", "c1");
        CmPublishTopicEntryActivity entry = Robolectric.buildActivity(CmPublishTopicEntryActivity.class, intent).setup().get();

        // Choosing photos starts the edit screen for result with request 1000, the forwarded class
        // id and the IMAGE type.
        entry.findViewById(R.id.ll_photos).performClick();

        ShadowActivity.IntentForResult started = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(CmPublishTopicActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
        assertEquals("c1", started.intent.getStringExtra("PARAM_CLS_ID"));
        assertEquals(CmPublishTopicActivity.PublishType.IMAGE,
                CmPublishTopicActivity.PublishType.fromCode(started.intent.getIntExtra("PARAM_PUBLISH_TYPE", -1)));

        // Hands OK for that request to the entry screen, which then finishes and passes OK back
        // itself.
        shadowOf(entry).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
    }

    @Test
    public void textTopicCanBeSentOnlyWithTextAndAsksBeforeDroppingIt() {
        CmPublishTopicActivity activity = edit(CmPublishTopicActivity.PublishType.TEXT);
        EditText text = (EditText) activity.findViewById(R.id.et_content);

        // A text topic hides the extra-function area and keeps sending unavailable while the text
        // is empty.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_extra_function).getVisibility());
        assertTrue(activity.actionBar.isRightUnavailable());
        text.setText("明天春游");
        assertFalse(activity.actionBar.isRightUnavailable());

        // With text typed, pressing back shows a confirmation dialog instead of finishing. With
        // the text cleared, back finishes at once.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        text.setText("");
        assertTrue(activity.actionBar.isRightUnavailable());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageTopicTakesNineImagesAndThePreviewRemovesSome() {
        CmPublishTopicActivity activity = edit(CmPublishTopicActivity.PublishType.IMAGE);
        ArrayList<String> picked = new ArrayList<String>();
        for (int i = 0; i < 11; i++) {
            picked.add("/sd/p" + i + ".jpg");
        }
        // the album answers request 1
        activity.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTO_LIST", picked));

        assertEquals(9, activity.imagePaths.size());
        assertEquals("file:///sd/p0.jpg", activity.imagePaths.get(0));
        assertEquals("file:///sd/p8.jpg", activity.imagePaths.get(8));
        // images alone are enough to send
        assertFalse(activity.actionBar.isRightUnavailable());

        // the "add" tile after nine images only warns
        activity.imageListView.performItemClick(null, 9, 9);
        assertEquals("一个通知最多发送9张图片", ShadowToast.getTextOfLatestToast());

        // tapping the third image opens the preview there; deleting two and going back removes them
        activity.imageListView.performItemClick(null, 2, 2);
        // Tapping the image at position 2 starts the preview for result with request 10001. The
        // title shows position plus one over the count: "3/9".
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, preview.requestCode);
        CmPublishTopicImgBrowserActivity browser = Robolectric.buildActivity(
                CmPublishTopicImgBrowserActivity.class, preview.intent).setup().get();
        assertEquals("3/9", browser.actionBar.getTitle().toString());
        // Each click deletes the shown image and moves to the one before it. Trace: 3/9 shows p2,
        // deleting it gives 2/8 on p1, and deleting that gives 1/7 on p0.
        right(browser.actionBar).performClick();
        right(browser.actionBar).performClick();
        assertEquals("1/7", browser.actionBar.getTitle().toString());
        browser.onBackPressed();
        // Nothing routes the preview's result here, so its code and intent are passed to the edit
        // screen by hand. This leaves seven images without p1 and p2.
        shadowOf(activity).receiveResult(preview.intent, shadowOf(browser).getResultCode(),
                shadowOf(browser).getResultIntent());

        assertEquals(7, activity.imagePaths.size());
        assertFalse(activity.imagePaths.contains("file:///sd/p2.jpg"));
        assertFalse(activity.imagePaths.contains("file:///sd/p1.jpg"));
    }

    static ClassMember member(String usrId, ClassMember.MemberType type, String label) {
        // The member's name is its id, it belongs to class c1, and its remaining fields are 0 and
        // false.
        return new ClassMember("c1", usrId, usrId, type, label, 0L, false);
    }

    @Test
    public void atPickerCountsWholeCategoriesAndReturnsTheChosenMembers() {
        // Without arguments the screen closes at once; the test then sets up what loading the
        // class would (the member tables do not open here).
        CmPublishTopicSelectAtClsUsrActivity picker =
                Robolectric.buildActivity(CmPublishTopicSelectAtClsUsrActivity.class).setup().get();
        // Fills classData as loading the class would, since the picker built without arguments has
        // closed.
        picker.classData.classInfo = new ClassInfo("c1", "三年二班", null, false);
        List<ClassMember> members = Arrays.asList(
                member("t1", ClassMember.MemberType.CREATOR, "家长"),
                member("t2", ClassMember.MemberType.PLAIN, "老师"),
                member("f1", ClassMember.MemberType.PLAIN, "家长"),
                member("x1", ClassMember.MemberType.PLAIN, "舅舅"));
        for (ClassMember m : members) {
            // The category comes from both type and label. Trace: the creator labelled 家长 still
            // counts as TEACHER, t2 labelled 老师 as TEACHER, f1 labelled 家长 as FAMILY, and 舅舅 as
            // CUSTOM.
            MemberCategory category = MemberCategory.categoryOf(m);
            // The member list for each category is created the first time that category appears.
            if (picker.classData.usersByCategory.get(category) == null) {
                picker.classData.usersByCategory.put(category, new LinkedList<ClassMember>());
            }
            picker.classData.usersByCategory.get(category).add(m);
            picker.classData.categoryByUser.put(m.getUsrId(), category);
        }
        assertEquals(MemberCategory.TEACHER, picker.classData.categoryByUser.get("t1"));
        assertEquals(MemberCategory.CUSTOM, picker.classData.categoryByUser.get("x1"));
        ActionBar bar = new ActionBar(picker);
        // Connects the selection to the picker and the bar. The count listener rewrites the bar's
        // right text whenever the selection changes.
        picker.selection.activity = picker;
        picker.selection.actionBar = bar;
        picker.selection.refreshables.add(new PublishTopicSelectAtCountListener(picker));
        CmPublishTopicSelectAtClsUsrActivity.CategoryFragment categories = new CmPublishTopicSelectAtClsUsrActivity.CategoryFragment();
        picker.getSupportFragmentManager().beginTransaction().add(android.R.id.content, categories).commit();
        // Runs the transaction now, so the category fragment has built its checkBoxes before they
        // are clicked.
        picker.getSupportFragmentManager().executePendingTransactions();

        // Checking the teacher box selects both teachers, t1 and t2, so the button shows two.
        categories.checkBoxes.get(MemberCategory.TEACHER).performClick();
        assertEquals("确定(2)", bar.getRightText().toString());
        assertFalse(bar.isRightUnavailable());

        // ids outside the class are ignored; the category box follows the members
        picker.selection.selectUsers(Arrays.asList("f1", "nobody"));
        // "nobody" is not in the class and is skipped; f1 brings the count to three. The family
        // box is checked because its only member, f1, is now selected.
        assertEquals("确定(3)", bar.getRightText().toString());
        assertTrue(categories.checkBoxes.get(MemberCategory.FAMILY).isChecked());
        // Dropping t2 unchecks the teacher box even though t1 is still selected, because the box
        // stays checked only while the whole category is selected.
        picker.selection.deselectUser("t2");
        assertFalse(categories.checkBoxes.get(MemberCategory.TEACHER).isChecked());
        assertEquals("确定(2)", bar.getRightText().toString());

        // Confirming puts the class id and the selected ids in the result. The ids are compared as
        // sets, since their order is not fixed.
        new PublishTopicSelectAtConfirmListener(picker).onTitleClick();
        Pair<String, List<String>> result = CmPublishTopicSelectAtClsUsrActivity.parseResult(shadowOf(picker).getResultIntent());
        assertEquals("c1", result.first);
        assertEquals(new HashSet<String>(Arrays.asList("t1", "f1")), new HashSet<String>(result.second));

        // With no one selected, the confirm item becomes unavailable, and parseResult returns null
        // when given a null intent.
        picker.selection.deselectUsers(Arrays.asList("t1", "f1"));
        assertTrue(bar.isRightUnavailable());
        assertNull(CmPublishTopicSelectAtClsUsrActivity.parseResult(null));
    }
}
