/*
 * Runs the multi-photo picker against a fake media-store provider. images creates three empty
 * files, each in its own temporary folder, and puts their paths in the static IMAGES list.
 * FakeMediaStore.query returns those paths as one DATA row each. The test starts PhotoActivity
 * through startMulti from a bare caller activity and replays the captured intent. It then waits
 * for the folder list and ticks the grid's checkboxes through the adapter's views, checking the
 * selection limit, the count label and the result intent.
 */
package com.zalmevia.im.activity.photo.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.photo.PhotoActivity;
import com.zalmevia.im.app.App;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Static, so the provider instance Robolectric creates can read what this test's setup filled
     * in. images clears it first, so rows never carry over between tests.
     */
    static final ArrayList<String> IMAGES = new ArrayList<String>();

    /** The media store: one row per image file, newest first. */
    public static final class FakeMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and order. Every query returns one row per path in IMAGES,
         * in insertion order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : IMAGES) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void images() throws Exception {
        App.getInstance().markReady();
        IMAGES.clear();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            // Each file gets its own folder (DCIMa, DCIMb, DCIMc). That is why the picker shows
            // three directory folders plus "所有图片", four in total.
            File f = new File(dir.newFolder("DCIM" + name.charAt(0)), name);
            f.createNewFile();
            IMAGES.add(f.getPath());
        }
        // Registers the provider under the "media" authority, which MediaStore content URIs use,
        // so the activity's queries reach it.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
    }

    /**
     * Polls up to 500 times at 10 ms each, about five seconds, until getPhotoFolders is non-null.
     * It idles the main looper on each pass so results posted from background loading are
     * delivered. The final idle runs anything posted after the list appeared. On timeout it
     * returns quietly and the later asserts fail.
     */
    static void waitForFolders(PhotoActivity activity) throws InterruptedException {
        for (int i = 0; i < 500 && activity.getPhotoFolders() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void multiPickStopsAtTheLimitAndReturnsTheSelection() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Limit 2 and button text "完成", which is later checked on sureButton.
        PhotoActivity.startMulti(caller, 2, "完成");
        // The picker is started for a result from the caller, so its intent is taken from the
        // caller's shadow and used to build PhotoActivity.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        waitForFolders(activity);
        // "所有图片" first, then one folder per directory.
        assertEquals(4, activity.getPhotoFolders().size());
        assertEquals("所有图片", activity.getPhotoFolders().get(0).getName());

        ThumbFragment thumbs = (ThumbFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals("完成", thumbs.sureButton.getText().toString());
        ListAdapter adapter = thumbs.gridView.getAdapter();
        assertEquals(3, adapter.getCount());
        CheckBox[] boxes = new CheckBox[3];
        for (int i = 0; i < 3; i++) {
            // Building each cell through adapter.getView with a throwaway parent gives real
            // checkboxes that can be clicked.
            View cell = adapter.getView(i, null, new FrameLayout(activity));
            boxes[i] = (CheckBox) cell.findViewById(R.id.cb_check);
            boxes[i].performClick();
        }
        // The third click would exceed the limit of 2. It shows the toast, leaves box c unchecked
        // and keeps the selection and the count label at two.
        assertEquals("您最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(boxes[2].isChecked());
        assertEquals(2, activity.getSelectedPhotos().size());
        assertEquals("2", thumbs.sendSizeView.getText().toString());

        // Unticking frees a place again.
        boxes[0].performClick();
        // Once a is unticked, c fits, so the selection becomes b and c, the pair checked in the
        // result below.
        boxes[2].performClick();
        assertTrue(boxes[2].isChecked());

        // Tapping the send container finishes with RESULT_OK and the selected paths under
        // "SELECTED_PHOTO_LIST".
        thumbs.sendContainer.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> picked = shadowOf(activity).getResultIntent().getStringArrayListExtra("SELECTED_PHOTO_LIST");
        assertEquals(2, picked.size());
        assertTrue(picked.contains(IMAGES.get(1)) && picked.contains(IMAGES.get(2)));
    }
}
