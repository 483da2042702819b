/*
 * Tests the class-rename and own-name screens, each built from an explicit intent that carries the
 * current name. The tests then read Save's state from the top bar's right text color. The name
 * field is cleared and refilled to watch Save switch between disabled and enabled.
 */
package com.zalmevia.im.activity.card.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zalmevia.im.R;
import com.zalmevia.im.app.App;
import com.zalmevia.im.view.Topbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Renaming a class and one's own name in a class: the screens start from the current name and
 * keep Save disabled (light text, clicks ignored) while the field is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ClsNameInputTest {
    /**
     * The right text color of the top bar while Save is disabled or enabled.
     */
    static final int DISABLED = 0xFFA8D8FF;
    static final int ENABLED = 0xFFFFFFFF;

    @Before
    public void setUp() {
        App.getInstance().markReady();
    }

    /**
     * Compares Save's current text color with the expected one.
     */
    private void assertSave(Topbar topbar, int color) {
        assertEquals(color, topbar.getTvRight().getCurrentTextColor());
    }

    @Test
    public void classNameCannotBeSavedEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditClsNameActivity.class)
                .putExtra("id", "c1").putExtra("name", "一班");
        EditClsNameActivity activity = Robolectric.buildActivity(EditClsNameActivity.class, intent).create().get();
        assertEquals("一班", activity.nameEdit.getText().toString());
        // The cursor is placed after the two characters of the current name.
        assertEquals(2, activity.nameEdit.getSelectionStart());

        // The delete button beside the field clears it.
        activity.findViewById(R.id.delete_editClsName).performClick();
        assertEquals("", activity.nameEdit.getText().toString());
        assertSave(activity.topbar, DISABLED);
        // A click on the disabled Save sends nothing (no loading dialog).
        activity.topbar.getRightView().performClick();
        // A null latest dialog shows that no dialog opened at any point in this test.
        assertEquals(null, ShadowDialog.getLatestDialog());

        activity.nameEdit.setText("二班");
        assertSave(activity.topbar, ENABLED);
        // The left view closes the screen without saving.
        activity.topbar.getLeftView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownNameInClassCannotBeSavedEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClsCardChangeSelfNameActivity.class)
                .putExtra("clsId", "c1").putExtra("clsName", "王老师");
        ClsCardChangeSelfNameActivity activity = Robolectric.buildActivity(ClsCardChangeSelfNameActivity.class, intent).create().get();
        EditText name = activity.nameEdit;
        assertEquals("王老师", name.getText().toString());
        // The title comes from the screen, not from the intent.
        assertEquals("班级中的名字", activity.topBar.getTitle());
        name.setText("");
        assertSave(activity.topBar, DISABLED);
        name.setText("王芳");
        assertSave(activity.topBar, ENABLED);
    }
}
