/*
 * Flows its children left to right in rows, starting a new row when the next child would pass the
 * available width, with 10 px gaps between items and rows. onMeasure pads and measures every child
 * at its natural size and derives the height from the row count. onLayout repeats a similar wrap
 * on the final width to place each child and sets its background. Row height comes from a single
 * child, so the rows assume equally tall children.
 */
package com.zalmevia.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevia.im.R;

public class NameWrapView extends ViewGroup {

    public NameWrapView(Context context) {
        super(context);
    }

    public NameWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example with width 300 and 100 px children 40 px tall: the second child ends at currX 230
     * and sits at 130..230 on row 1 with bottom 50. The third would reach 340, so it wraps to row
     * 2 with currX 110, filling 10..110 with bottom 100.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // 布局的宽度
        int measureWidth = r - l;
        // 横坐标
        int currX = 10;
        // 纵坐标
        int currY = 1;
        for (int i = 0; i < count; i++) {

            final View childView = getChildAt(i);
            // The background is set on every layout pass and overrides any background the child
            // had.
            childView.setBackgroundResource(R.drawable.name_btn_shape);
            // 获取当前的view的宽度
            final int childWidth = childView.getMeasuredWidth();
            // 获取当前view的高度
            final int childHeight = childView.getMeasuredHeight();

            // 如果加上当前项的宽度小于最大宽度,不换行;否则换行,
            currX += childWidth + 10;
            if (currX > measureWidth) {
                currX = childWidth + 10;
                currY++;
            }

            // 当前行的底部为行号乘以(子项高度 + 每项之间的间隔10)
            final int bottom = currY * childHeight + currY * 10;
            // 子项的左右横坐标,第一项再向左多留10
            int left;
            int right;
            if (i == 0) {
                left = currX - childWidth - 10;
                right = currX;
            } else {
                left = currX - childWidth;
                right = currX;
            }
            // 摆放childView
            childView.layout(left, bottom - childHeight, right, bottom);
        }

    }

    /**
     * Uses the same wrap rule on the given width minus 20. For example, 320 gives 300, and three
     * 100 px children reach 110, then 220, then 330 + 10 px left margin > 300, so the third wraps
     * to row 2.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 记录横坐标
        int currX = 0;
        // 记录纵坐标
        int currY = 1;
        // 布局的高度
        int height = 0;
        // 子项的总数
        int count = getChildCount();
        // 布局的宽度
        int viewWidthSize = MeasureSpec.getSize(widthMeasureSpec) - 20;
        for (int i = 0; i < count; i++) {
            // 获取子项的视图
            final View childView = getChildAt(i);
            childView.setPadding(10, 5, 10, 5);
            // A spec of 0 means UNSPECIFIED with size 0, so each child reports its natural size
            // whatever this view's limits are.
            childView.measure(0, 0);

            // 获取子项的宽
            final int childWidth = childView.getMeasuredWidth();
            // 获取子项的高
            final int childHeight = childView.getMeasuredHeight();
            // 如果左边现有的宽度加上要加入的子项宽度不超过布局的总宽度,则横坐标要累加,否则应该换行。
            if (currX + childWidth + 20 <= viewWidthSize) {
                // 横坐标累加
                currX += childWidth + 10;
            } else {
                // 如果换行,则横坐标从当前子项的宽度重新开始。
                currX = childWidth;
                currY++;
            }
            // 高度为行数乘以(子项高度 + 每项之间的间隔10)
            height = currY * childHeight + currY * 10;
        }
        // Width is always the given size minus 20, whatever the mode; with no children the height
        // is 0.
        setMeasuredDimension(viewWidthSize, height);
    }

}
