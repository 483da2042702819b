/*
 * Supplies the rows of the detail screen's report list from the activity's reportItems, one row
 * per item, with the position as its id. getView builds a row in code only when no recycled view
 * is offered. Each row is a RelativeLayout holding a name label, a larger mark label and a dashed
 * line along the bottom. Recycled rows skip construction and only get their texts replaced, with
 * both labels looked up through ViewCache.
 */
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

final class ReceiveDetailAdapter extends BaseAdapter {
    final RcReceiveDetailActivity owner;

    ReceiveDetailAdapter(RcReceiveDetailActivity rcreceivedetailactivity) {
        owner = rcreceivedetailactivity;
    }

    /**
     * This reads the activity's list on every call, so reportItems must already be assigned when
     * the adapter is set.
     */
    public final int getCount() {
        return owner.reportItems.size();
    }

    public final Object getItem(int i) {
        return owner.reportItems.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

	public final View getView(int i, View view, ViewGroup viewgroup) {
        RcMessage.RcMessageItem item = owner.reportItems.get(i);
        if (view == null) {
            // the row is built in code; ids 1000 and 2000 mark the two labels
            RelativeLayout row = new RelativeLayout(owner.context);
            view = row;
            // The row is full width and at least 33dp tall.
            row.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setMinimumHeight(DensityUtils.dpToPx(owner.context, 33F));
            TextView nameView = new TextView(owner.context);
            nameView.setId(1000);
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Aligned to the parent's bottom, so the label sits on the dashed line.
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            nameView.setLayoutParams(nameParams);
            // The 6dp bottom padding lifts the text just above the 1.5dp dashed line that shares
            // the same bottom edge.
            nameView.setPadding(0, 0, 0, DensityUtils.dpToPx(owner.context, 6F));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
            nameView.setTextColor(Color.parseColor("#666666"));
            row.addView(nameView);
            TextView markView = new TextView(owner.context);
            markView.setId(2000);
            RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right-aligned as well. The mark is 22sp against the name's 14sp.
            markParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            markParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            markView.setLayoutParams(markParams);
            markView.setPadding(0, 0, 0, DensityUtils.dpToPx(owner.context, 6F));
            markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F);
            markView.setTextColor(Color.parseColor("#666666"));
            row.addView(markView);
            View dashedLine = new View(owner.context);
            // The line spans the row's width and is 1.5dp tall, converted to pixels for the
            // screen.
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(owner.context, 1.5F));
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            dashedLine.setLayoutParams(lineParams);
            dashedLine.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.rc_detail_dashed_shape));
            // The dashed drawable needs software rendering under hardware acceleration.
            // setLayerType only exists from Honeycomb.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                dashedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The line is added last, so where it overlaps the labels at the bottom it draws over
            // them.
            row.addView(dashedLine);
        }
        // Both new and recycled rows reach this point, so every bind sets the name and mark texts
        // afresh.
        TextView nameText = (TextView) ViewCache.findViewCached(view, 1000);
        TextView markText = (TextView) ViewCache.findViewCached(view, 2000);
        nameText.setText(item.name);
        markText.setText(item.mark);
        return view;
    }
}
