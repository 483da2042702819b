package com.zalmevia.im.activity.rc.recv.detail;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.rc.model.RcMessage;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.ViewCache;

/**
 * Lists the report's items. Each row has the name on the left and the mark on the right, above a
 * dashed bottom line.
 */
final class ReceiveDetailAdapter extends BaseAdapter {
    final RcReceiveDetailActivity owner;

    ReceiveDetailAdapter(RcReceiveDetailActivity rcreceivedetailactivity) {
        owner = rcreceivedetailactivity;
    }

    public final int getCount() {
        return owner.reportItems.size();
    }

    public final Object getItem(int i) {
        return owner.reportItems.get(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

	public final View getView(int i, View view, ViewGroup viewgroup) {
        RcMessage.RcMessageItem rcmessageitem = (RcMessage.RcMessageItem) owner.reportItems.get(i);
        if (view == null) {
            // the row is built in code; ids 1000 and 2000 mark the two labels
            RelativeLayout relativelayout = new RelativeLayout(owner.context);
            view = relativelayout;
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The row is full width and at least 33dp
            // tall.
            relativelayout.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
            relativelayout.setMinimumHeight(DensityUtils.dpToPx(owner.context, 33F));
            TextView textview = new TextView(owner.context);
            textview.setId(1000);
            android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
            // Rule 12 aligns to the parent's bottom, so the label sits on the dashed line.
            layoutparams.addRule(12);
            textview.setLayoutParams(layoutparams);
            textview.setPadding(0, 0, 0, DensityUtils.dpToPx(owner.context, 6F));
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
            textview.setTextColor(Color.parseColor("#666666"));
            relativelayout.addView(textview);
            TextView textview1 = new TextView(owner.context);
            textview1.setId(2000);
            android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
            // Rule 11 adds right alignment. The mark is 22sp against the name's 14sp.
            layoutparams1.addRule(11);
            layoutparams1.addRule(12);
            textview1.setLayoutParams(layoutparams1);
            textview1.setPadding(0, 0, 0, DensityUtils.dpToPx(owner.context, 6F));
            textview1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F);
            textview1.setTextColor(Color.parseColor("#666666"));
            relativelayout.addView(textview1);
            View view1 = new View(owner.context);
            android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(-1, DensityUtils.dpToPx(owner.context, 1.5F));
            layoutparams2.addRule(12);
            view1.setLayoutParams(layoutparams2);
            view1.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.rc_detail_dashed_shape));
            // Layer type 1 is software rendering, which the dashed drawable needs under hardware
            // acceleration. setLayerType only exists from API 11.
            if (android.os.Build.VERSION.SDK_INT >= 11)
                view1.setLayerType(1, null);
            relativelayout.addView(view1);
        }
        // A recycled row is found by the fixed ids 1000 and 2000, so only the texts change.
        TextView textview2 = (TextView) ViewCache.findViewCached(view, 1000);
        TextView textview3 = (TextView) ViewCache.findViewCached(view, 2000);
        textview2.setText(rcmessageitem.name);
        textview3.setText(rcmessageitem.mark);
        return view;
    }
}
