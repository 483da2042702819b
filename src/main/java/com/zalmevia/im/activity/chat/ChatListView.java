/*
 * Extends ListView with a pull-down header. While the list is at its top, downward finger movement
 * grows the header by a damped amount, and releasing past refreshThreshold switches to refreshing
 * and calls the registered listener. ChatListViewHeader holds the height and the state.
 * onTouchEvent changes them directly during a drag, while restoreHeaderHeight starts a Scroller
 * animation that computeScroll feeds back into the header height frame by frame. refreshing and
 * refreshThreshold are package-visible fields, and a HeaderLayoutListener holding this view is
 * attached in initView.
 */
package com.zalmevia.im.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zalmevia.im.R;

/**
 * 具有下拉刷新功能的ListView
 */
public class ChatListView
        extends ListView {

    /**
     * Raw screen Y of the previous touch event; -1 means no touch is being tracked, and the next
     * event then seeds it from its own position.
     */
    private float lastTouchY = -1;
    private Context context;

    boolean refreshing = false;
    int refreshThreshold;
    RelativeLayout headerContent;
    private ChatListViewHeader header;
    private Scroller scroller;
    /**
     * computeScroll writes the scroller's position into the header height only while this is 0,
     * the only value this class ever sets.
     */
    private int scrollPhase;
    private OnRefreshListener refreshListener;

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatListView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Shared by all three constructors; the header is added as a list header view, so it sits
     * above row 0 and scrolls with the list.
     */
    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        this.context = context;
        header = new ChatListViewHeader(context);
        headerContent = (RelativeLayout) header.findViewById(R.id.chat_listview_header);
        addHeaderView(header);
        ViewTreeObserver observer = header.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation started in restoreHeaderHeight is
        // running, and postInvalidate schedules another frame so this runs again until it ends.
        if (scroller.computeScrollOffset()) {
            if (scrollPhase == 0) {
                header.setVisiableHeight(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * releases and restores the header's height depending on the current state.
     */
    final void restoreHeaderHeight() {
        int height = header.getVisiableHeight();
        if (height != 0) {
            // Animates in two cases: when not refreshing it collapses to 0, and when refreshing
            // but pulled past the threshold it settles back to the threshold. A refreshing header
            // at or below the threshold is left as it is. Example: with height 150, threshold 100
            // and refreshing true, the scroll starts at y 150 with distance -50 over 400 ms.
            if (!refreshing || height > refreshThreshold) {
                scrollPhase = 0;
                int finalHeight = 0; // default: collapse the header
                if (refreshing && height > refreshThreshold) {
                    finalHeight = refreshThreshold;
                }
                int distance = finalHeight - height;
                scroller.startScroll(0, height, 0, distance, 400);
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float deltaY;
        // On the first event after a release, or the first ever, the delta starts from this
        // event's own Y instead of a stale value.
        if (lastTouchY == -1) {
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = ev.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                if (getFirstVisiblePosition() == 0) {
                    // The header grows or shrinks only when the list shows its first row and the
                    // header is already open or the finger moves down; otherwise the list scrolls
                    // normally.
                    if (header.getVisiableHeight() > 0 || deltaY > 0) {
                        // Damping: a 36 px finger move changes the header by 20 px.
                        deltaY /= 1.8f;
                        header.setVisiableHeight((int) deltaY + header.getVisiableHeight());
                        // While a refresh is running the state stays REFRESHING; otherwise
                        // crossing the threshold toggles between release-to-refresh and normal.
                        if (!refreshing) {
                            if (header.getVisiableHeight() > refreshThreshold) {
                                header.setState(ChatListViewHeader.STATE_RELEASE_TO_REFRESH);
                            } else {
                                header.setState(ChatListViewHeader.STATE_NORMAL);
                            }
                        }
                        // Keeps the list pinned to its top row while the header is being resized.
                        setSelection(0);
                    }
                }
            }
            break;
            // Any other action, including up and cancel, ends tracking. Releasing above the
            // threshold starts a refresh before restoreHeaderHeight settles the header.
            default: {
                lastTouchY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (header.getVisiableHeight() > refreshThreshold) {
                        refreshing = true;
                        header.setState(ChatListViewHeader.STATE_REFRESHING);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    restoreHeaderHeight();
                }
            }
            break;
        }
        // The event is always passed on, so the ListView still handles clicks and its own
        // scrolling.
        return super.onTouchEvent(ev);
    }


    public void setListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 刷新回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
