/*
 * Checks how the two call-record adapters bind rows. CallRecordAdapter shows merged records on
 * FreeCallRecordActivity, and CallDetailAdapter shows single calls on FreeCallDetailActivity. Rows
 * come from getView with a FrameLayout parent and are read by view id through text().
 */
package com.zalmevia.im.activity.freecall.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.telephony.model.CallRecord;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallRecordRowsTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mergedRecordShowsItsCountAndItsArrowOpensTheDetail() {
        FreeCallRecordActivity activity = Robolectric.buildActivity(FreeCallRecordActivity.class).get();
        FreeCallRecordActivity.CallRecordItem item = new FreeCallRecordActivity.CallRecordItem();
        item.name = "王老师";
        item.phone = "13800000000";
        item.timeText = "昨天";
        // count is shown after the name in brackets, so 3 gives "王老师(3)". ids holds the three
        // merged record ids that the detail screen needs.
        item.count = 3;
        item.ids.addAll(Arrays.asList("a", "b", "c"));
        CallRecordAdapter adapter = new CallRecordAdapter(activity, Arrays.asList(item));

        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("王老师(3)", text(row, R.id.id_call_name));
        assertEquals("13800000000", text(row, R.id.id_call_num));
        assertEquals("昨天", text(row, R.id.id_call_time));

        // The arrow starts FreeCallDetailActivity with the whole item as the serializable extra
        // "CallRecordItem". The ids list has to come through that serialization intact.
        row.findViewById(R.id.id_call_detail_img).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeCallDetailActivity.class.getName(), started.getComponent().getClassName());
        FreeCallRecordActivity.CallRecordItem sent =
                (FreeCallRecordActivity.CallRecordItem) started.getSerializableExtra("CallRecordItem");
        assertEquals(Arrays.asList("a", "b", "c"), sent.ids);
    }

    @Test
    public void outgoingCallShowsItsLengthAndCancelledHidesIt() {
        FreeCallDetailActivity activity = Robolectric.buildActivity(FreeCallDetailActivity.class).get();
        // CallDetailItem is an inner class of the activity, so each item is created through the
        // activity instance.
        FreeCallDetailActivity.CallDetailItem out = activity.new CallDetailItem();
        out.type = CallRecord.CallType2.CALL_OUT;
        out.time = "09:30";
        // The duration text is stored ready-made, and the row is expected to show it unchanged.
        out.duration = "1时2分5秒";
        FreeCallDetailActivity.CallDetailItem cancelled = activity.new CallDetailItem();
        cancelled.type = CallRecord.CallType2.CANCEL;
        cancelled.time = "10:00";
        CallDetailAdapter adapter = new CallDetailAdapter(activity, Arrays.asList(out, cancelled));

        // A null convertView makes the adapter inflate a fresh row. That row is then handed back
        // for position 1, so the recycling path is exercised too.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        // The CALL_OUT type maps to the label "呼出", and the CANCEL type maps to "已取消".
        assertEquals("呼出", text(row, R.id.id_item_call_type));
        assertEquals("1时2分5秒", text(row, R.id.id_item_call_coast));
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_item_call_coast).getVisibility());

        // The recycled row of a cancelled call hides the length again.
        row = adapter.getView(1, row, new FrameLayout(activity));
        assertEquals("已取消", text(row, R.id.id_item_call_type));
        assertEquals("10:00", text(row, R.id.id_item_call_time));
        assertEquals(View.GONE, row.findViewById(R.id.id_item_call_coast).getVisibility());
    }
}
