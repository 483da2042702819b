/*
 * Builds WXEntryActivity with the WeChat stub and feeds it replies directly, since the stub never
 * delivers one, then checks the toast each error code yields.
 */
package com.zalmevia.im.wxapi;

import static org.junit.Assert.assertEquals;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.zalmevia.im.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXShareTest {

    @Before
    public void ready() {
        App.getInstance().markReady();
    }

    @Test
    public void weChatsAnswerIsShownAsAToast() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // BaseResp is abstract, so an empty anonymous subclass serves as the reply.
        BaseResp resp = new BaseResp() {
        };
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(resp);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        // -3 matches none of ErrCode's constants, so the fallback text is expected.
        resp.errCode = -3;
        activity.onResp(resp);
        assertEquals("未知情况", ShadowToast.getTextOfLatestToast());
    }
}
