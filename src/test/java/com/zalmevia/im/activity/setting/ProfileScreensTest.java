/*
 * Covers four settings screens up to where they would read the database. These are
 * UserInfoSettingActivity's rows and avatar flow, UserNameSettingActivity's clear and save state,
 * GenderSettingActivity's result, and AboutAppActivity's pages. Navigation is checked through
 * ShadowActivity's record of started intents. For the avatar, a picker result is fed back to
 * produce the crop request.
 */
package com.zalmevia.im.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.photo.PhotoActivity;
import com.zalmevia.im.activity.setting.loc.UserLocationSettingActivity;
import com.zalmevia.im.activity.web.WebActivity;
import com.zalmevia.im.app.App;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Profile, name, gender and about screens, up to where they read the account from the database
 * (which does not open here).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @Before
    public void ready() {
        // Each test then builds its own activity.
        App.getInstance().markReady();
    }

    @Test
    public void profileRowsAreWiredByTheLayoutAndTheAvatarGoesPickThenCrop() {
        // onResume reads the profile from the database, so the screen is only created.
        UserInfoSettingActivity activity = Robolectric.buildActivity(UserInfoSettingActivity.class).create().get();
        // The shadow records started intents in order, and each getNext call takes the next one.
        ShadowActivity shadow = shadowOf(activity);
        // The name is set by hand because the profile is never loaded. The name row passes it on
        // as the "username" extra.
        activity.nameText.setText("王老师");

        activity.findViewById(R.id.user_name_setting).performClick();
        ShadowActivity.IntentForResult name = shadow.getNextStartedActivityForResult();
        assertEquals(UserNameSettingActivity.class.getName(), name.intent.getComponent().getClassName());
        assertEquals("王老师", name.intent.getStringExtra("username"));

        activity.findViewById(R.id.user_location_setting).performClick();
        assertEquals(UserLocationSettingActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        // The avatar row opens a two-item source list. Item 1 starts PhotoActivity for a result
        // with request code 1.
        activity.findViewById(R.id.user_head_setting).performClick();
        Dialog sources = ShadowDialog.getLatestDialog();
        ListView items = (ListView) sources.findViewById(R.id.lv_content);
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.requestCode);

        // The result uses the same "SELECTED_PHOTO_LIST" extra that the picker returns.
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTO_LIST",
                new ArrayList<String>(Arrays.asList("/sdcard/DCIM/a.jpg")));
        // RESULT_OK for request 1 starts the crop action with request code 3 and the picked path
        // turned into a file URI.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(3, crop.requestCode);
        assertEquals("file:///sdcard/DCIM/a.jpg", crop.intent.getData().toString());
    }

    @Test
    public void emptyNameDisablesSavingAndHidesTheClearButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserNameSettingActivity.class)
                .putExtra("username", "王老师");
        UserNameSettingActivity activity = Robolectric.buildActivity(UserNameSettingActivity.class, intent)
                .setup().get();
        assertEquals("王老师", activity.userNameEdit.getText().toString());
        // Clearing empties the field, hides the clear button and greys the save label. Typing one
        // character undoes all three.
        activity.clearButton.performClick();
        assertEquals("", activity.userNameEdit.getText().toString());
        assertEquals(View.GONE, activity.clearButton.getVisibility());
        assertEquals(ChangePasswordTest.DISABLED, activity.topbar.getTvRight().getCurrentTextColor());
        activity.userNameEdit.setText("李");
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        assertEquals(ChangePasswordTest.ENABLED, activity.topbar.getTvRight().getCurrentTextColor());
    }

    @Test
    public void genderPickShowsTheCurrentOneAndReturnsTheChoice() {
        // The current gender arrives in the "gender" extra, and only its check mark is visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenderSettingActivity.class)
                .putExtra("gender", "男");
        GenderSettingActivity activity = Robolectric.buildActivity(GenderSettingActivity.class, intent)
                .setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.male_check).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.female_check).getVisibility());

        // Tapping the other option finishes at once with RESULT_OK and the new value in the same
        // extra.
        activity.findViewById(R.id.gender_female).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("女", shadowOf(activity).getResultIntent().getStringExtra("gender"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() {
        AboutAppActivity activity = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        // The version label is read straight from the screen after setup.
        assertEquals("版本：2.2.0", ((android.widget.TextView) activity.findViewById(R.id.id_about_app_version))
                .getText().toString());

        // The features row opens WebActivity with a "url" extra and "showMore" set to true.
        activity.findViewById(R.id.id_about_function).performClick();
        Intent features = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), features.getComponent().getClassName());
        assertEquals("http://m.messenger.example/help/introduction.html", features.getStringExtra("url"));
        assertTrue(features.getBooleanExtra("showMore", false));

        activity.findViewById(R.id.rl_contact_us).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://m.messenger.example/contactus/index.html", contact.getStringExtra("url"));
        // Reading with a default of true means this passes only when "showMore" is actually sent
        // as false.
        assertTrue(!contact.getBooleanExtra("showMore", true));
    }
}
