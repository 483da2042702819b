package com.zalmevia.im.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.zalmevia.im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopbarTest {
    @Test
    public void readsItsAttributesFromTheLayout() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_account_set, null);
        Topbar topbar = (Topbar) root.findViewById(R.id.account_set_topbar);
        assertEquals("Account set", topbar.getTitle());
        // leftImage="1" gives the back arrow on the left side.
        assertNotNull(topbar.getLeftImageView());
        assertNotNull(topbar.getLeftImageView().getDrawable());
    }
}
