package com.zalmevia.im.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The horizontal image strip: only visible items get views, it scrolls up to its last item and a
 * tap reports the adapter position under the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

    static final class Adapter extends BaseAdapter {
        int count = 20;

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
            view.setText(String.valueOf(position));
            return view;
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 50);
    }

    private static void touch(View view, long down, long at, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, 25, 0));
    }

    @Test
    public void scrollsWithinItsItemsAndReportsTheTappedPosition() {
        HorizontalListView list = new HorizontalListView(RuntimeEnvironment.getApplication(), null);
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);
        final List<Integer> clicked = new ArrayList<Integer>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        layout(list);
        assertEquals(4, list.getChildCount());

        // drag 175 px to the left: items 3 (partly) to 7 are shown
        long t = SystemClock.uptimeMillis();
        touch(list, t, t, MotionEvent.ACTION_DOWN, 190);
        touch(list, t, t + 50, MotionEvent.ACTION_MOVE, 100);
        touch(list, t, t + 100, MotionEvent.ACTION_MOVE, 15);
        touch(list, t, t + 5000, MotionEvent.ACTION_UP, 15);
        layout(list);
        assertEquals(3, list.leftViewAdapterIndex);
        assertEquals(-25, list.getChildAt(0).getLeft());

        // a tap at x = 30 lands on item 4
        t = SystemClock.uptimeMillis();
        touch(list, t, t, MotionEvent.ACTION_DOWN, 30);
        touch(list, t, t + 50, MotionEvent.ACTION_UP, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("[4]", clicked.toString());

        // far past the end the last item stops at the right edge
        t = SystemClock.uptimeMillis();
        touch(list, t, t, MotionEvent.ACTION_DOWN, 190);
        for (int i = 1; i <= 20; i++) {
            touch(list, t, t + i * 10, MotionEvent.ACTION_MOVE, 190 - i * 100);
            layout(list);
        }
        touch(list, t, t + 5000, MotionEvent.ACTION_UP, -1810);
        layout(list);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals(19, list.rightViewAdapterIndex);
        assertEquals(200, last.getRight());
        assertTrue(list.getChildCount() <= 5);
    }
}
