/*
 * Drives a MatrixImageView sized 400×400 with a 200×100 bitmap using hand-built MotionEvents, and
 * reads where the image lies by mapping the bitmap bounds through the view's matrix. Listener
 * callbacks are logged as strings in one list, so tests compare their order. The shared timestamp
 * decides whether taps join into a double tap.
 */
package com.zalmevia.im.view.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The image viewer's zoom: fitted at start, pinch and double tap stay between the fitted size and
 * four times it, a zoomed image never uncovers an edge, and the pager is told while it is moved.
 */
@RunWith(RobolectricTestRunner.class)
public class MatrixImageViewTest {

    MatrixImageView view;
    final List<String> calls = new ArrayList<String>();
    long time;

    @Before
    public void setUp() {
        time = SystemClock.uptimeMillis();
        view = new MatrixImageView(RuntimeEnvironment.getApplication());
        view.setOnMovingListener(new MatrixImageView.OnMovingListener() {
            @Override
            public void onDragStart() {
                calls.add("start");
            }

            @Override
            public void onDragEnd() {
                calls.add("end");
            }
        });
        view.setOnSingleTapListener(new MatrixImageView.OnSingleTapListener() {
            @Override
            public void onSingleTap() {
                calls.add("tap");
            }
        });
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    private RectF imageRect() {
        RectF rect = new RectF(0, 0, 200, 100);
        view.getImageMatrix().mapRect(rect);
        return rect;
    }

    private void assertRect(float left, float top, float right, float bottom) {
        RectF rect = imageRect();
        assertEquals(left, rect.left, 0.01f);
        assertEquals(top, rect.top, 0.01f);
        assertEquals(right, rect.right, 0.01f);
        assertEquals(bottom, rect.bottom, 0.01f);
    }

    private void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /**
     * Both pointers sit at y 200, so the finger span is just |x1 − x0|.
     */
    private void pinch(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        view.onTouchEvent(MotionEvent.obtain(time, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void startsFittedAndCentered() {
        assertEquals(2f, view.getScale(), 0.001f);
        assertFalse(view.isZoomed());
        // The width limits the fit: 400 / 200 gives scale 2, the image becomes 400×200, and
        // centring leaves (400 − 200) / 2 = 100 above and below.
        assertRect(0, 100, 400, 300);
    }

    @Test
    public void pinchZoomStopsAtFourTimesTheFitAndAtTheFit() {
        touch(MotionEvent.ACTION_DOWN, 150, 200);
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 250);
        // Span 100 → 400 multiplies the scale by 4, from 2 to the cap of 8.
        pinch(MotionEvent.ACTION_MOVE, 0, 400);
        // Span 1200 asks for three times more, but the scale must stay at 8.
        pinch(MotionEvent.ACTION_MOVE, -400, 800);
        assertEquals(8f, view.getScale(), 0.001f);
        RectF rect = imageRect();
        // At scale 8 the image is 1600×800, big enough to cover the whole view.
        assertTrue(rect.left <= 0 && rect.right >= 400 && rect.top <= 0 && rect.bottom >= 400);

        // Span 12 would shrink far below the fit, but the scale stops at 2 and the image returns
        // to its centred place.
        pinch(MotionEvent.ACTION_MOVE, 194, 206);
        assertEquals(2f, view.getScale(), 0.001f);
        assertRect(0, 100, 400, 300);
        touch(MotionEvent.ACTION_UP, 195, 200);
        assertEquals("[start, end]", calls.toString());
    }

    @Test
    public void aZoomedImageMovesButKeepsItsEdgesOutside() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        // 100 ms later keeps the second tap close enough to the first to count as a double tap.
        time += 100;
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        // a double tap doubles the fitted scale around the tap
        assertEquals(4f, view.getScale(), 0.001f);
        // The image point under the tap is (200/2, (200 − 100)/2) = (100, 50), and it stays under
        // the tap at scale 4: left = 200 − 100×4 = −200, top = 200 − 50×4 = 0.
        assertRect(-200, 0, 600, 400);

        // A second later, so this touch starts a new gesture rather than a third tap.
        time += 1000;
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 1000, 900);
        // Moving by 900,800 would put the left edge at 700 and the top at 800. The left edge
        // clamps to 0, and the top stays 0 because the 400 px height equals the view's.
        assertRect(0, 0, 800, 400);
        touch(MotionEvent.ACTION_UP, 1000, 900);
        // each touch of the zoomed image (the second tap included) holds the pager
        assertEquals("[start, end, start, end]", calls.toString());
    }

    @Test
    public void aSingleTapOnTheImageIsReported() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        // Runs what the main looper has due within 400 ms, so a tap report posted with a delay
        // arrives before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("[tap]", calls.toString());
        assertFalse(view.isZoomed());
    }
}
