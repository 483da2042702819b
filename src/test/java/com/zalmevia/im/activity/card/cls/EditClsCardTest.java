/*
 * Drives the class card editor's avatar and name listeners directly. The activity is built without
 * create(), so the fields onCreate would set are filled in by hand. The rows' effects are then
 * read from the dialogs they show and the activities they start.
 */
package com.zalmevia.im.activity.card.cls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.photo.PhotoActivity;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.contacts.model.ClassInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Editing the class card: the avatar row offers camera or album, the name row opens the name
 * editor. (The screen loads the class from the databases in onCreate, so its rows' listeners are
 * driven on an activity that is not created.)
 */
@RunWith(RobolectricTestRunner.class)
public class EditClsCardTest {

    @Test
    public void avatarRowOffersCameraOrAlbumAndNameRowOpensTheEditor() {
        App.getInstance().markReady();
        EditClsCardActivity activity = Robolectric.buildActivity(EditClsCardActivity.class).get();
        // The listeners reach the screen through this field, so it points at the activity itself.
        activity.activity = activity;
        activity.clsId = "c1";
        activity.clsInfo = new ClassInfo("c1", "一班", null, false);

        new ClsCardSubmitClickListener(activity).onClick(null);
        assertEquals(activity.getString(R.string.set_avator),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
        // Two rows: camera and album.
        assertEquals(2, rows.getAdapter().getCount());
        // Row 1 is the album, started for a result with request code 1 to open PhotoActivity.
        rows.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(1, album.requestCode);
        // Cleared so the next started activity read below is the name editor.
        shadowOf(activity).clearNextStartedActivities();

        // The name row passes the class id and current name as the id and name extras.
        new ClsCardResetClickListener(activity).onClick(null);
        Intent name = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditClsNameActivity.class.getName(), name.getComponent().getClassName());
        assertEquals("c1", name.getStringExtra("id"));
        assertEquals("一班", name.getStringExtra("name"));
    }
}
