/*
 * A ListView that reports the height of every row instead of a scrollable window.
 */
package com.zalmevia.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按全部内容高度测量的ListView
 * 
 */
public class NestListView extends ListView {
    
    public NestListView(Context context) {
        super(context);
    }
    
    public NestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public NestListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a spec hold the mode, so the size is shifted right by 2 to fit;
        // AT_MOST with this bound makes ListView measure every row.
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }
}
