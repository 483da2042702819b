/*
 * Starts a local HttpServer on a free port before each test and stops it after, so the image URLs
 * point at it. Paths under /img/ get 200 with a short fixed body, and every other path gets 404
 * with no body. open launches NoticeImageBrowserActivity through its static start, as a notice
 * screen would, and builds the browser from the captured intent. dot tells the selected indicator
 * apart by drawable, and toastAfterSave polls until the save reports a toast.
 */
package com.zalmevia.im.activity.notice.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalmevia.im.R;
import com.zalmevia.im.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A notice's pictures: the browser opens on the tapped picture, its dots follow the pages, and
 * "save" downloads the shown picture (here from a local server) and tells how it went.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeImageBrowserActivityTest {
    HttpServer server;
    /**
     * Rebuilt for each test from the scheme, the loopback host and the port the system picked.
     */
    String base;

    @Before
    public void setUp() throws IOException {
        App.getInstance().markReady();
        // Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Four bytes; the tests only check that a download succeeds, not what it contains.
                byte[] body = {(byte) 0x89, 'P', 'N', 'G'};
                boolean found = exchange.getRequestURI().getPath().startsWith("/img/");
                // For 404 a length of -1 tells HttpExchange that no body follows; for 200 the
                // exact body length is sent.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                if (found) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Going through start on a plain host activity means the browser gets exactly the extras start
     * writes; pos picks the first page shown.
     */
    NoticeImageBrowserActivity open(int pos, String... urls) {
        Activity notice = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeImageBrowserActivity.start(notice, new ArrayList<String>(Arrays.asList(urls)), pos);
        Intent started = shadowOf(notice).getNextStartedActivity();
        return Robolectric.buildActivity(NoticeImageBrowserActivity.class, started).setup().get();
    }

    /**
     * Returns the drawable resource the i-th dot's background was created from, which is how the
     * pressed dot is told from the normal ones.
     */
    static int dot(LinearLayout dots, int i) {
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    /**
     * Resets toasts and clicks save, then for up to 100 rounds sleeps 50 ms and runs the main
     * looper until a toast appears, so it waits about five seconds at most. If no toast appears in
     * that time, it returns null.
     */
    static String toastAfterSave(NoticeImageBrowserActivity browser) throws InterruptedException {
        ShadowToast.reset();
        browser.findViewById(R.id.btn_save_picture).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensOnTheTappedPictureAndTheDotFollowsThePage() {
        NoticeImageBrowserActivity browser = open(1, base + "/img/a.png", base + "/img/b.png", base + "/img/c.png");
        LinearLayout dots = (LinearLayout) browser.findViewById(R.id.image_change_btn_group);

        // Index 1 was passed to open, so the second page is current and only the second of the
        // three dots has the pressed shape.
        assertEquals(1, browser.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.image_change_btn_press_shape, dot(dots, 1));
        assertEquals(R.drawable.image_change_btn_normal_shape, dot(dots, 0));

        // Turning to page 2 moves the pressed shape to dot 2 and sets dot 1 back to normal.
        browser.viewPager.setCurrentItem(2);
        assertEquals(R.drawable.image_change_btn_press_shape, dot(dots, 2));
        assertEquals(R.drawable.image_change_btn_normal_shape, dot(dots, 1));

        // a single picture has no dots
        NoticeImageBrowserActivity single = open(0, base + "/img/a.png");
        assertEquals(View.GONE, single.findViewById(R.id.image_change_btn_group).getVisibility());
    }

    @Test
    public void saveDownloadsTheShownPictureAndReportsAMissingOne() throws Exception {
        // The second URL is outside /img/, so the server answers 404 for it and saving that page
        // fails.
        NoticeImageBrowserActivity browser = open(0, base + "/img/a.png", base + "/gone.png");
        assertEquals("保存成功", toastAfterSave(browser));

        browser.viewPager.setCurrentItem(1);
        assertEquals("保存失败", toastAfterSave(browser));
    }
}
