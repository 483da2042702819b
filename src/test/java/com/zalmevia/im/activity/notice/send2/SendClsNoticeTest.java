/*
 * Tests two send2 screens without their database: the receiver picker, whose selectData and
 * selectController the test fills by hand, and the image preview, driven through its static start
 * and parseRemovedImages. In the picker, a SearchBarFragment for the chosen entries and a
 * CategoryFragment of checkboxes are added in one transaction. The ActionBar's right text tracks
 * the selection count through a SelectCountListener in refreshables. The picker's result is read
 * back through parseResult as the class id and the chosen user ids.
 */
package com.zalmevia.im.activity.notice.send2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalmevia.im.activity.notice.send2.SendClsNoticeSelectClsUsrActivity.SearchBarFragment;
import com.zalmevia.im.activity.notice.send2.SendClsNoticeSelectClsUsrActivity.UsrCategory;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Sending a class notice (send2): choosing the receivers of one class by category, and removing
 * images in the preview. The edit and class screens read the member tables, which do not open
 * here.
 */
@RunWith(RobolectricTestRunner.class)
public class SendClsNoticeTest {

    @Before
    public void setUp() {
        // Marked ready before each test, ahead of any screen being built.
        App.getInstance().markReady();
    }

    /**
     * Every member is in class c1 and uses its user id as its name; only type and label vary.
     */
    static ClassMember member(String usrId, ClassMember.MemberType type, String label) {
        return new ClassMember("c1", usrId, usrId, type, label, 0L, false);
    }

    @Test
    public void receiversAreCountedPerCategoryAndReturnedForTheClass() {
        // Without arguments the screen closes at once; the test sets up what loading the class
        // would.
        SendClsNoticeSelectClsUsrActivity picker =
                Robolectric.buildActivity(SendClsNoticeSelectClsUsrActivity.class).setup().get();
        picker.selectData.contactClass = new ClassInfo("c1", "三年二班", null, false);
        for (ClassMember m : Arrays.asList(member("t1", ClassMember.MemberType.CREATOR, "家长"),
                member("t2", ClassMember.MemberType.MANAGER, "老师"),
                member("f1", ClassMember.MemberType.PLAIN, "家长"),
                member("s1", ClassMember.MemberType.PLAIN, "学生"))) {
            // Each member goes into its category's list, which is created on first use.
            // usrCategoryMap records the lookup from user id back to category that selecting by id
            // depends on.
            UsrCategory category = UsrCategory.fromMember(m);
            if (picker.selectData.categoryUsrs.get(category) == null) {
                picker.selectData.categoryUsrs.put(category, new LinkedList<ClassMember>());
            }
            picker.selectData.categoryUsrs.get(category).add(m);
            picker.selectData.usrCategoryMap.put(m.getUsrId(), category);
        }
        ActionBar bar = new ActionBar(picker);
        // The controller is wired to the activity and action bar by hand, and the count listener
        // is registered so each change in selection rewrites the bar's right text.
        picker.selectController.activity = picker;
        picker.selectController.actionBar = bar;
        picker.selectController.refreshables.add(new SelectCountListener(picker));
        SearchBarFragment selected = new SearchBarFragment();
        SendClsNoticeSelectClsUsrActivity.CategoryFragment categories = new SendClsNoticeSelectClsUsrActivity.CategoryFragment();
        picker.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, selected).add(android.R.id.content, categories).commit();
        // Runs the commit now, so both fragments' views and checkBoxes exist before anything is
        // clicked.
        picker.getSupportFragmentManager().executePendingTransactions();

        // the creator counts as a teacher whatever its label
        categories.checkBoxes.get(UsrCategory.TEACHER).performClick();
        // t1 and t2 both fall under TEACHER, so checking that box selects two members, while the
        // bar holds a single entry for the whole category.
        assertEquals("确定(2)", bar.getRightText().toString());
        assertEquals(1, selected.selectedItems.size());
        assertEquals(UsrCategory.TEACHER, selected.selectedItems.get(0).category);

        // tapping the whole-category entry in the bar drops all of its members
        selected.listView.performItemClick(null, 0, 0);
        // With nothing selected, the right action is unavailable and the category box is unchecked
        // again.
        assertTrue(bar.isRightUnavailable());
        assertFalse(categories.checkBoxes.get(UsrCategory.TEACHER).isChecked());
        assertEquals(0, selected.selectedItems.size());

        // nobody matches no member and is skipped, so only f1 and s1 are counted.
        picker.selectController.selectUsrs(Arrays.asList("f1", "s1", "nobody"));
        assertEquals("确定(2)", bar.getRightText().toString());
        // Confirming finishes the picker. parseResult splits its result into the class id and the
        // chosen ids, and the set compare ignores their order.
        new UsrActionBarListener(picker).onTitleClick();
        assertTrue(picker.isFinishing());
        Pair<String, List<String>> result = SendClsNoticeSelectClsUsrActivity.parseResult(shadowOf(picker).getResultIntent());
        assertEquals("c1", result.first);
        assertEquals(new HashSet<String>(Arrays.asList("f1", "s1")), new HashSet<String>(result.second));
    }

    @Test
    public void previewReturnsTheRemovedImages() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // Three paths opened at index 2, so the preview starts on the last image; start launches
        // it for a result with request code 10001.
        SendClsNoticeImgBrowserActivity.start(editor, Arrays.asList("/sd/a.jpg", "/sd/b.jpg", "/sd/c.jpg"), 2);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        SendClsNoticeImgBrowserActivity browser =
                Robolectric.buildActivity(SendClsNoticeImgBrowserActivity.class, started.intent).setup().get();
        // The title shows the 1-based position over the image count.
        assertEquals("3/3", browser.actionBar.getTitle().toString());

        ((ViewGroup) browser.actionBar.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("2/2", browser.actionBar.getTitle().toString());
        // Back finishes with RESULT_OK and a result listing the removed paths, here only c.jpg.
        browser.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals(Arrays.asList("/sd/c.jpg"),
                SendClsNoticeImgBrowserActivity.parseRemovedImages(shadowOf(browser).getResultIntent()));
    }
}
