package com.zalmevia.im.activity.launch.main.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.phonebook.FakePhonebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Phonebook recommend. With numbers, the screen asks the server which of them use the app, and
 * that request carries the account read from the system database, which does not open here.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactActivityTest {

    @Test
    public void emptyPhonebookShowsThePermissionPrompt() throws Exception {
        App.getInstance().markReady();
        FakePhonebook.install();
        PhoneContactActivity a = Robolectric.buildActivity(PhoneContactActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.data_view).getVisibility());
        TextView msg = (TextView) a.findViewById(R.id.no_data_view).findViewById(R.id.tv_msg);
        assertTrue(msg.getText().toString().startsWith("无法获取手机联系人"));
    }
}
