/*
 * Runs WBShareActivity against the Weibo stub, where Weibo counts as not installed. The tests
 * check that a sign-in's token is stored for later shares and that Weibo's reply code becomes a
 * toast. The app is marked ready before each test.
 */
package com.zalmevia.im.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.store.LocalStore.StateStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

    @Before
    public void ready() {
        App.getInstance().markReady();
    }

    @Test
    public void signInKeepsTheTokenForTheNextShare() {
        WBShareActivity activity = Robolectric.buildActivity(WBShareActivity.class, WBShareActivity.createIntent(
                RuntimeEnvironment.getApplication(), WBShareActivity.ShareType.APP_WEB_URL)).setup().get();
        // The activity ends itself during setup rather than staying open.
        assertTrue(activity.isFinishing());

        Bundle values = new Bundle();
        values.putString("access_token", "tok-1");
        // The callback takes the token from the result's access_token value and stores it as the
        // KEY entry of the WEI_BO_AUTH_TOKEN state.
        new WeiboAuthCallback(activity).onComplete(values);
        assertEquals("tok-1", StateStore.getInstance(activity)
                .getState(StateStore.StateKey.WEI_BO_AUTH_TOKEN).getString("KEY"));
    }

    @Test
    public void weibosAnswerIsShownAsAToast() {
        WBShareActivity activity = Robolectric.buildActivity(WBShareActivity.class).setup().get();
        BaseResponse resp = new BaseResponse();
        // Code 1 is a cancellation in BaseResponse's codes.
        resp.errCode = 1;
        activity.onResponse(resp);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }
}
