/*
 * Adds a header that grows as the user drags down at the top of the list and a footer whose bottom
 * margin grows as the user drags up at the end. onTouchEvent turns raw finger movement, damped by
 * 1.8, into header height or footer margin; on release it may start a refresh or load-more through
 * OnRefreshListener, and a Scroller animates the header or footer back while computeScroll applies
 * each frame. A single refreshing flag is shared by refresh and load-more, and is cleared by
 * stopRefresh or stopLoadMore. The footer is added on the first setAdapter call, and pulling does
 * nothing until setPullRefreshEnable or setPullLoadEnable is called with true.
 */
package com.zalmevia.im.view;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.DensityUtils;

/**
 * ListView with pull-down to refresh, and pull-up to load more functionality.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Marker subtype of OnScrollListener; invokeScrollListener tests for it.
     */
    public interface ScrollListener extends OnScrollListener {
    }

    /**
     * Callbacks fired by startRefresh and startLoadMore respectively, after the refreshing flag is
     * set.
     */
    public interface OnRefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * Pull-down header: the outer layout holds visibleContainer, whose height is the pulled
     * distance, and bottom gravity keeps the spinner at the lower edge as that height grows.
     */
    public static class XListViewHeader extends LinearLayout {

        /**
         * These state values are also passed to the footer's setState.
         */
        private static final int STATE_NORMAL = 0;
        private static final int STATE_READY = 1;
        private static final int STATE_REFRESHING = 2;
        /**
         * Public so XListView can keep it as headerContent and toggle its visibility.
         */
        public RelativeLayout progressContainer;
        private ProgressBar progressBar;
        private LinearLayout visibleContainer;
        /**
         * Last applied state; setState ignores a repeat of the same value.
         */
        private int state = 0;

        public XListViewHeader(final Context context) {
            super(context);
            initView(context);
        }

        public XListViewHeader(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        private void initView(final Context context) {
            progressContainer = new RelativeLayout(context);
            final ViewGroup.LayoutParams containParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressContainer.setLayoutParams(containParams);
            progressBar = new ProgressBar(context);
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 15.0f), DensityUtils.dpToPx(context, 15.0f));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar.setLayoutParams(lp);
            progressBar.setVisibility(View.INVISIBLE);
            progressContainer.addView(progressBar);
            // visibleContainer starts at height 0, so the header takes no space until pulled.
            final LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            visibleContainer = new LinearLayout(context);
            visibleContainer.setGravity(Gravity.BOTTOM);
            visibleContainer.addView(progressContainer);
            addView(visibleContainer, lp2);
            setGravity(Gravity.BOTTOM);
        }

        /**
         * Returns the laid-out height, which follows setVisiableHeight only after the next layout
         * pass.
         */
        public int getVisiableHeight() {
            return visibleContainer.getHeight();
        }

        public void setState(final int state) {
            if (state != this.state) {
                // The spinner shows only while refreshing; READY and NORMAL both hide it.
                if (state == STATE_REFRESHING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                this.state = state;
            }
        }

        public void setVisiableHeight(int height) {
            // Negative heights are clamped, so a drag back past the top collapses the header to 0
            // rather than failing.
            if (height < 0) {
                height = 0;
            }
            final LayoutParams lp = (LayoutParams) visibleContainer.getLayoutParams();
            lp.height = height;
            visibleContainer.setLayoutParams(lp);
        }
    }

    /**
     * Load-more footer: bottomContainer holds a spinner and hint text, shown only in READY or
     * REFRESHING, and its bottom margin is the distance pulled up.
     */
    public static class XListViewFooter extends LinearLayout {
        private Context context;
        private LinearLayout bottomContainer;

        public XListViewFooter(final Context context) {
            super(context);
            initView(context);
        }

        public XListViewFooter(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        private void initView(final Context context) {
            this.context = context;
            final LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(linearLayout);
            final LinearLayout bottomContainer = new LinearLayout(context);
            // addView later converts these params to LinearLayout params, which hide, show and the
            // margin methods cast to.
            bottomContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bottomContainer.setGravity(Gravity.CENTER);
            bottomContainer.setPadding(DensityUtils.dpToPx(context, 10.0f), DensityUtils.dpToPx(context, 10.0f), DensityUtils.dpToPx(context, 10.0f), DensityUtils.dpToPx(context, 10.0f));
            // Hidden until setState shows it.
            bottomContainer.setVisibility(View.GONE);
            this.bottomContainer = bottomContainer;
            final ProgressBar progressBar = new ProgressBar(context);
            progressBar.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 15.0f), DensityUtils.dpToPx(context, 15.0f)));
            final TextView hintView = new TextView(context);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dpToPx(context, 5.0f), 0, 0, 0);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            hintView.setTextColor(Color.parseColor("#999999"));
            hintView.setLayoutParams(layoutParams);
            hintView.setText(R.string.xlistview_footer);
            bottomContainer.addView(progressBar);
            bottomContainer.addView(hintView);
            linearLayout.addView(bottomContainer);
        }

        /**
         * Collapses the footer by height rather than visibility; setState still controls
         * visibility separately.
         */
        public final void hide() {
            final LayoutParams layoutParams = (LayoutParams) bottomContainer.getLayoutParams();
            layoutParams.height = 0;
            bottomContainer.setLayoutParams(layoutParams);
        }

        public final void show() {
            final LayoutParams layoutParams = (LayoutParams) bottomContainer.getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            bottomContainer.setLayoutParams(layoutParams);
        }

        public int getBottomMargin() {
            final LayoutParams layoutParams = (LayoutParams) bottomContainer.getLayoutParams();
            return layoutParams.bottomMargin;
        }

        public void setBottomMargin(final int height) {
            // Negative values are ignored and the old margin stays, unlike the header, which
            // clamps to 0.
            if (height < 0) {
                return;
            }
            final LayoutParams layoutParams = (LayoutParams) bottomContainer.getLayoutParams();
            layoutParams.bottomMargin = height;
            bottomContainer.setLayoutParams(layoutParams);
        }

        public void setState(final int state) {
            // READY and REFRESHING show the content; any other value hides it.
            if (state == XListViewHeader.STATE_READY || state == XListViewHeader.STATE_REFRESHING) {
                bottomContainer.setVisibility(View.VISIBLE);
            } else {
                bottomContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same view as headerView.progressContainer; setPullRefreshEnable hides or shows it.
     */
    RelativeLayout headerContent;
    private XListViewHeader headerView;
    /**
     * Threshold header height: releasing above it starts a refresh, and while refreshing the
     * header settles back to it. It stays 0 until assigned from outside this class, so before that
     * any positive pull counts as past the threshold.
     */
    int pullRefreshHeight = 0;

    private XListViewFooter footerView;
    /**
     * -1 means no gesture is being tracked; onTouchEvent resets to it on release.
     */
    private float lastY = -1;
    private Scroller scroller;

    /**
     * The caller's scroll listener; the list's real listener is always this view.
     */
    private OnScrollListener scrollListener;

    private OnRefreshListener refreshListener;

    private boolean pullRefreshEnabled = false;

    private boolean pullLoadEnabled = false;

    /**
     * Tells computeScroll what the Scroller animates: 0 for header height, 1 for footer margin.
     */
    private int scrollTarget;

    /**
     * Cached from onScroll so onTouchEvent can tell when the last item is visible.
     */
    private int totalItemCount;

    /**
     * Ensures the footer is added only once even if setAdapter is called repeatedly.
     */
    private boolean footerAdded = false;

    /**
     * Shared by refresh and load-more, so while either runs neither can start.
     */
    private boolean refreshing = false;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Registers itself through super so the overridden setOnScrollListener can store the caller's
     * listener separately and onScroll can forward to it. The header is added here, before any
     * adapter is set, and the footer is only created.
     */
    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);
        headerView = new XListViewHeader(context);
        headerContent = headerView.progressContainer;
        addHeaderView(headerView);
        footerView = new XListViewFooter(context);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
    }

    private void invokeScrollListener() {
        if (scrollListener instanceof ScrollListener) {
            final OnScrollListener _listener = scrollListener;
        }
    }

    /**
     * Animates the header after release: height 0 does nothing; while refreshing at or below the
     * threshold the header stays; while refreshing above it, it shrinks to the threshold;
     * otherwise it collapses to 0. For example, with threshold 120 and height 200, refreshing
     * scrolls by -80 over 400 ms and not refreshing by -200.
     */
    private void resetHeaderHeight() {
        int visibleHeight = headerView.getVisiableHeight();
        if (visibleHeight == 0) {
            return;
        }
        if (refreshing && visibleHeight <= pullRefreshHeight) {
            return;
        }
        int finalHeight = 0;
        if (refreshing && visibleHeight > pullRefreshHeight) {
            finalHeight = pullRefreshHeight;
        }
        // Set before starting so computeScroll applies the frames to the header, not the footer.
        scrollTarget = 0;
        scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight, 400);
        invalidate();
    }

    public final void stopRefresh() {
        new Time().setToNow();
        // Clears the flag before resetting so resetHeaderHeight collapses the header fully instead
        // of holding it at the threshold.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    public final void stopLoadMore() {
        // Clears the shared flag and hides the footer content; the footer margin is not animated
        // here.
        if (refreshing) {
            refreshing = false;
            footerView.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    public final void startRefresh() {
        // The flag is set before the callback, so a stopRefresh called inside onRefresh still
        // takes effect.
        refreshing = true;
        headerView.setState(XListViewHeader.STATE_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void computeScroll() {
        // Each animation frame pushes the Scroller's current value into the header height or
        // footer margin, and postInvalidate keeps frames coming until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            invokeScrollListener();
        }
        super.computeScroll();
    }

    public final void startLoadMore() {
        // The flag is set before onLoadMore so a stopLoadMore called inside it still takes effect.
        refreshing = true;
        footerView.setState(XListViewHeader.STATE_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    public OnRefreshListener getListener() {
        return refreshListener;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Cached before forwarding so touch handling sees the latest count even with no caller
        // listener.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Tracks vertical drags by raw screen Y. Every event is still passed to super, so normal list
     * scrolling continues alongside the header and footer handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Initializes lastY if no DOWN was seen, so the first MOVE gives a zero delta instead of a
        // jump.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        float deltaY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时的纵坐标位置
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算移动的纵坐标距离
                deltaY = ev.getRawY() - lastY;
                // 记录移动后新的纵坐标地址
                lastY = ev.getRawY();
                // Handled only at the top, and only when the header is already open or the finger
                // moves down.
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 处理顶部下拉
                    float finalDeltaY = deltaY / 1.8f;
                    headerView.setVisiableHeight((int) finalDeltaY + headerView.getVisiableHeight());
                    if (!refreshing) {
                        if (headerView.getVisiableHeight() > pullRefreshHeight) {
                            headerView.setState(XListViewHeader.STATE_READY);
                        } else {
                            headerView.setState(XListViewHeader.STATE_NORMAL);
                        }
                    }
                    // Keeps the list pinned at its first row while the header grows.
                    setSelection(0);
                    invokeScrollListener();
                } else if (pullLoadEnabled
                        && getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 处理底部加载
                    float finalDeltaY = deltaY / 1.8f;
                    // Dragging up gives a negative delta, so negating it grows the margin: a -36
                    // px move adds 20 px.
                    int bottomMargin = footerView.getBottomMargin() + (int) -finalDeltaY;
                    if (pullLoadEnabled && !refreshing) {
                        // Any margin above 1 px counts as ready to load.
                        if (bottomMargin > 1) {
                            footerView.setState(XListViewHeader.STATE_READY);
                        } else {
                            footerView.setState(XListViewHeader.STATE_NORMAL);
                        }
                    }
                    footerView.setBottomMargin(bottomMargin);
                }
                break;
            default:
                // Any other action, including UP and CANCEL, ends the gesture and settles the
                // header or footer.
                lastY = -1;
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0 && headerView.getVisiableHeight() > 0) {
                    if (headerView.getVisiableHeight() > pullRefreshHeight && pullRefreshEnabled && !refreshing) {
                        // Released past the threshold: refresh starts, then resetHeaderHeight
                        // settles the header at the threshold.
                        startRefresh();
                    }
                    resetHeaderHeight();
                } else if (pullLoadEnabled && getLastVisiblePosition() == totalItemCount - 1 && footerView.getBottomMargin() > 0) {
                    if (pullLoadEnabled && footerView.getBottomMargin() > 1 && !refreshing) {
                        startLoadMore();
                    }
                    int bottomMargin = footerView.getBottomMargin();
                    if (bottomMargin > 0) {
                        // The footer always animates its margin back to 0 over 400 ms;
                        // scrollTarget 1 routes the frames to the footer.
                        scrollTarget = 1;
                        scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
                        invalidate();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The footer is added before super.setAdapter so the list wraps the adapter with it from
        // the start.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setListener(final OnRefreshListener onRefreshListener) {
        refreshListener = onRefreshListener;
    }

    @Override
    public void setOnScrollListener(final OnScrollListener scrollListener) {
        // Stores the listener only; the list keeps this view as its real scroll listener and
        // forwards from onScroll and onScrollStateChanged.
        this.scrollListener = scrollListener;
    }

    /**
     * Disabling collapses the footer and removes its click handling; enabling shows it in NORMAL
     * state, with content hidden until pulled, and attaches a click listener built with this list.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
            this.setFooterDividersEnabled(false);
        } else {
            footerView.show();
            footerView.setState(XListViewHeader.STATE_NORMAL);
            this.setFooterDividersEnabled(true);
            footerView.setOnClickListener(new XListViewClickListener(this));
        }
    }

    /**
     * Only hides or shows the header spinner area; the flag alone decides whether pulls resize the
     * header.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }
}
