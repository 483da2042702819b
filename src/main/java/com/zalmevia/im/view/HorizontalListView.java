package com.zalmevia.im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.zalmevia.im.AttrIds;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A list laid out from left to right that scrolls and flings sideways. Children are added only
 * while visible and recycled per view type; a divider of dividerWidth is drawn between them.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    final GestureDetector gestureDetector;
    final Scroller scroller;
    final HorizontalListViewDataObserver dataObserver = new HorizontalListViewDataObserver(this);
    final Runnable delayedLayout = new HorizontalListViewLayoutRunnable(this);
    final List<Queue<View>> recycledViews = new ArrayList<Queue<View>>();
    final Rect dividerRect = new Rect();

    boolean dataChanged;
    int currentX;
    int nextX;
    int maxX = Integer.MAX_VALUE;
    int displayOffset;
    int leftViewAdapterIndex = -1;
    int rightViewAdapterIndex = -1;
    int heightMeasureSpec;
    Drawable divider;
    int dividerWidth;
    View pressedChild;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.HorizontalListView);
            Drawable d = a.getDrawable(AttrIds.Styleable.HorizontalListView_android_divider);
            if (d != null) {
                setDivider(d);
            }
            int width = a.getDimensionPixelSize(AttrIds.Styleable.HorizontalListView_dividerWidth, 0);
            if (width != 0) {
                setDividerWidth(width);
            }
            a.recycle();
        }
        setOnTouchListener(new HorizontalListViewTouchListener(this));
        initView();
    }

    static void markDataChanged(HorizontalListView view) {
        view.dataChanged = true;
    }

    /**
     * Stops a running fling, so a changed data set is laid out from a settled position.
     */
    static void resetState(HorizontalListView view) {
        view.scroller.forceFinished(true);
    }

    void initView() {
        leftViewAdapterIndex = -1;
        rightViewAdapterIndex = -1;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
    }

    void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Scrolls back to the first item and lays the children out again.
     */
    public void resetLayout() {
        reset();
        invalidate();
    }

    void releasePressedState() {
        if (pressedChild != null) {
            pressedChild.setPressed(false);
            pressedChild = null;
        }
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        setDividerWidth(divider != null && divider.getIntrinsicWidth() > 0 ? divider.getIntrinsicWidth() : 0);
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
        invalidate();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        recycledViews.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
            for (int i = 0; i < adapter.getViewTypeCount(); i++) {
                recycledViews.add(new LinkedList<View>());
            }
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        invalidate();
        if (dataChanged) {
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX < 0) {
            nextX = 0;
            scroller.forceFinished(true);
        } else if (nextX > maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        int dx = currentX - nextX;
        removeNonVisibleChildren(dx);
        fillList(dx);
        positionChildren(dx);
        currentX = nextX;
        if (determineMaxX()) {
            onLayout(changed, left, top, right, bottom);
            return;
        }
        if (!scroller.isFinished()) {
            post(delayedLayout);
        }
    }

    private int getRenderWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private boolean isLastItem(int index) {
        return adapter != null && index == adapter.getCount() - 1;
    }

    private boolean determineMaxX() {
        if (isLastItem(rightViewAdapterIndex) && getChildCount() > 0) {
            View rightView = getChildAt(getChildCount() - 1);
            int oldMaxX = maxX;
            maxX = Math.max(0, currentX + (rightView.getRight() - getPaddingLeft()) - getRenderWidth());
            return maxX != oldMaxX;
        }
        return false;
    }

    private View getRecycledView(int adapterIndex) {
        int type = adapter.getItemViewType(adapterIndex);
        if (type >= 0 && type < recycledViews.size()) {
            return recycledViews.get(type).poll();
        }
        return null;
    }

    private void recycleView(int adapterIndex, View child) {
        int type = adapter.getItemViewType(adapterIndex);
        if (type >= 0 && type < recycledViews.size()) {
            recycledViews.get(type).offer(child);
        }
    }

    private void addAndMeasureChild(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        int heightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    private void removeNonVisibleChildren(int dx) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += isLastItem(leftViewAdapterIndex) ? child.getMeasuredWidth()
                    : dividerWidth + child.getMeasuredWidth();
            recycleView(leftViewAdapterIndex, child);
            removeViewInLayout(child);
            leftViewAdapterIndex++;
            child = getChildCount() > 0 ? getChildAt(0) : null;
        }
        child = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycleView(rightViewAdapterIndex, child);
            removeViewInLayout(child);
            rightViewAdapterIndex--;
            child = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        }
    }

    private void fillList(int dx) {
        int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
        while (edge + dx + dividerWidth < getWidth() && rightViewAdapterIndex + 1 < adapter.getCount()) {
            rightViewAdapterIndex++;
            if (leftViewAdapterIndex < 0) {
                leftViewAdapterIndex = rightViewAdapterIndex;
            }
            View child = adapter.getView(rightViewAdapterIndex, getRecycledView(rightViewAdapterIndex), this);
            addAndMeasureChild(child, -1);
            edge += (rightViewAdapterIndex == 0 ? 0 : dividerWidth) + child.getMeasuredWidth();
        }
        edge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
        while (edge + dx - dividerWidth > 0 && leftViewAdapterIndex >= 1) {
            leftViewAdapterIndex--;
            View child = adapter.getView(leftViewAdapterIndex, getRecycledView(leftViewAdapterIndex), this);
            addAndMeasureChild(child, 0);
            edge -= leftViewAdapterIndex == 0 ? child.getMeasuredWidth() : dividerWidth + child.getMeasuredWidth();
            displayOffset -= edge + dx == 0 ? child.getMeasuredWidth() : dividerWidth + child.getMeasuredWidth();
        }
    }

    private void positionChildren(int dx) {
        int count = getChildCount();
        if (count > 0) {
            displayOffset += dx;
            int leftOffset = displayOffset;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int left = leftOffset + getPaddingLeft();
                int top = getPaddingTop();
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                leftOffset += child.getMeasuredWidth() + dividerWidth;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider == null || dividerWidth <= 0) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == count - 1 && isLastItem(rightViewAdapterIndex)) {
                break;
            }
            View child = getChildAt(i);
            dividerRect.set(child.getRight(), getPaddingTop(), child.getRight() + dividerWidth,
                    getHeight() - getPaddingBottom());
            divider.setBounds(dividerRect);
            divider.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            releasePressedState();
        }
        return super.onTouchEvent(event);
    }

    private int getChildIndex(float x, float y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(rect);
            if (rect.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            int index = getChildIndex(e.getX(), e.getY());
            if (index >= 0) {
                pressedChild = getChildAt(index);
                pressedChild.setPressed(true);
                refreshDrawableState();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            releasePressedState();
            nextX += (int) distanceX;
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            releasePressedState();
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            releasePressedState();
            int index = getChildIndex(e.getX(), e.getY());
            if (index >= 0) {
                int adapterIndex = leftViewAdapterIndex + index;
                performItemClick(getChildAt(index), adapterIndex, adapter.getItemId(adapterIndex));
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            releasePressedState();
            int index = getChildIndex(e.getX(), e.getY());
            if (index >= 0 && getOnItemLongClickListener() != null) {
                int adapterIndex = leftViewAdapterIndex + index;
                getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, getChildAt(index),
                        adapterIndex, adapter.getItemId(adapterIndex));
            }
        }
    }
}
