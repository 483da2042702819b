/*
 * Call-history screen. loadRecords reads every stored call from CallManager, merges neighbouring
 * calls to the same number on the same day into one CallRecordItem, and builds a time label for
 * each. CallRecordAdapter shows that list, or an empty-state view appears when nothing is found.
 * The records field is shared by the adapter and by the click and long-click listeners, which
 * index it by list position. refresh rebuilds the field on every resume and after deletions.
 */
package com.zalmevia.im.activity.freecall.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.freecall.CallClsUsrSelectActivity;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.telephony.CallManager;
import com.zalmevia.im.io.telephony.model.CallRecord;
import com.zalmevia.im.view.Topbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 畅呼通话记录
 */
public class FreeCallRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-visible so the listeners in this package can start activities, build dialogs and
     * reach CallManager through it.
     */
    Context context;

    private Topbar topbar;

    private ListView listView;
    private ImageButton dialButton;
    private View contentView;
    private View emptyView;
    private CallRecordAdapter adapter;

    /**
     * The same list object the adapter shows. Listeners read rows from it by position, so it must
     * stay in step with the adapter.
     */
    List<CallRecordItem> records;

    public static void start(Context context) {
        Intent intent = new Intent(context, FreeCallRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Clearing first matters because the adapter holds this same list object. records is then
     * replaced with a new list and handed to the adapter, or the empty view is shown when nothing
     * is left.
     */
    final void refresh() {
        if (records != null && records.size() > 0) {
            records.clear();
        }
        records = loadRecords();
        if (records.size() > 0) {
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is created on the first non-empty load, because onCreate skips creating
            // it when there were no records.
            if (adapter == null) {

                adapter = new CallRecordAdapter(context, records);
                listView.setAdapter(adapter);
            } else {
                adapter.updateRecords(records);

            }
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) (emptyView.findViewById(R.id.tv_msg)))
                .setText("老师可以免费和家长电话沟通！\nwifi环境下使用，体验会更好哦！");
    }

    @SuppressLint("DefaultLocale")
    private List<CallRecordItem> loadRecords() {
        // Groups the calls by walking them in the order getAllRecords returns, merging only
        // neighbours. Calls to the same number separated by a call to another number stay in
        // separate rows.
        List<CallRecord> allRecords = CallManager.getInstance(context).getAllRecords();

        List<CallRecordItem> items = new ArrayList<CallRecordItem>();
        String lastNumber = "";
        long lastRecordDuration = 0;
        for (CallRecord callRecord : allRecords) {
            // A call with a null number never merges. The day is compared with the first call of
            // the current group, because lastRecordDuration changes only when a new group starts.
            if (callRecord.number != null && callRecord.number.equals(lastNumber)) {
                // 如果上次是和当前电话打的一个电话，这次是同一天内打的
                long currentRecordDuration = callRecord.duration;
                Calendar last = Calendar.getInstance();
                last.setTimeInMillis(lastRecordDuration);
                Calendar curr = Calendar.getInstance();
                curr.setTimeInMillis(currentRecordDuration);

                boolean sameDay = (last.get(Calendar.YEAR) == curr.get(Calendar.YEAR))
                        && (last.get(Calendar.DAY_OF_YEAR) == curr.get(Calendar.DAY_OF_YEAR));
                // Merging adds the id to the previous group and increments its count; the row
                // keeps the label and endTime of the group's first call.
                if (sameDay) {
                    CallRecordItem lastItem = items.get(items.size() - 1);
                    lastItem.ids.add(callRecord.id);
                    lastItem.count++;
                    continue;// 继续下次循环
                }
            }
            CallRecordItem item = new CallRecordItem();
            item.ids.add(callRecord.id);
            item.phone = callRecord.number;
            item.name = callRecord.name;
            String time = null;
            // The record's duration field serves as the call's epoch-millisecond timestamp, both
            // here and for endTime.
            long currentTimeMillis = callRecord.duration;
            Calendar present = Calendar.getInstance();
            present.setTimeInMillis(System.currentTimeMillis());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(currentTimeMillis);
            // Label rules: another year gives year/month/day, and the same day leaves time null so
            // the clock time is used. A gap of 1 or 2 days gives yesterday or the day before, and
            // a gap of 3 to 6 days within the same week gives the weekday. Anything else gives
            // year/month/day.
            if (present.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
                time = String.format("%s/%s/%s", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH));
            } else if (present.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) == 0) {
                time = null;
            } else if (present.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) == 1) {
                time = "昨天";
            } else if (present.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) == 2) {
                time = "前天";
            } else if (present.get(Calendar.WEEK_OF_YEAR) != cal.get(Calendar.WEEK_OF_YEAR)
                    || present.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) >= 7) {
                time = String.format("%s/%s/%s", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH));
            } else {
                switch (cal.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        time = "星期天";
                        break;
                    case Calendar.MONDAY:
                        time = "星期一";
                        break;
                    case Calendar.TUESDAY:
                        time = "星期二";
                        break;
                    case Calendar.WEDNESDAY:
                        time = "星期三";
                        break;
                    case Calendar.THURSDAY:
                        time = "星期四";
                        break;
                    case Calendar.FRIDAY:
                        time = "星期五";
                        break;
                    case Calendar.SATURDAY:
                        time = "星期六";
                        break;
                }
            }

            StringBuilder sb = new StringBuilder();
            // Clock time in the device's 12/24-hour style. In 12-hour mode HOUR 0 shows as 12, so
            // 00:40 gives 上午 12:40; in 24-hour mode, 14:30 gives 14:30.
            if (!DateFormat.is24HourFormat(context)) {
                if (cal.get(Calendar.HOUR_OF_DAY) < 12) {
                    sb.append("上午");
                } else {
                    sb.append("下午");
                }
                sb.append(" ").append(String.format("%d:%02d",
                        cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE)));
            } else {
                sb.append(String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
            }
            String hm = sb.toString();
            // Only today's calls show the clock time; older calls keep their day label.
            if (time == null) {
                time = hm;
            }
            item.timeText = time;
            item.count = 1;
            item.endTime = callRecord.duration;
            items.add(item);
            // Remembers this group's number and timestamp for the merge test on the next record.
            lastNumber = callRecord.number;
            lastRecordDuration = callRecord.duration;
        }
        return items;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_free_call_dial:
                startActivity(new Intent(this, CallClsUsrSelectActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_call_record_list);
        context = this;
        topbar = (Topbar) findViewById(R.id.id_topbar_freecall_record);
        listView = (ListView) findViewById(R.id.id_freecall_record_list);
        dialButton = (ImageButton) findViewById(R.id.id_free_call_dial);
        contentView = findViewById(R.id.id_freecall_record_content);
        emptyView = findViewById(R.id.no_record_view);

        dialButton.setOnClickListener(this);
        // This is the first load. onResume then calls refresh, which loads the list again before
        // the screen is shown.
        records = loadRecords();
        if (records.size() > 0) {

            adapter = new CallRecordAdapter(context, records);
            listView.setAdapter(adapter);
        } else {
            showEmptyView();
        }

        topbar.setOntopBarClickListener(new FreeCallRecordTopbarListener(this));

        // Tapping a row starts an audio call, and a long press opens the delete dialog.
        listView.setOnItemClickListener(new RecordItemClickListener(this));

        listView.setOnItemLongClickListener(new RecordItemLongClickListener(this));
    }

    /**
     * Serializable so it can travel in the intent to FreeCallDetailActivity. ids holds every
     * merged call id, count is the number of merged calls, and endTime is the timestamp of the
     * group's first call.
     */
    public static final class CallRecordItem implements Serializable {
        String phone;
        String name;
        String timeText;
        Long endTime;
        List<String> ids = new ArrayList<String>();
        Integer count = 0;
    }

    @Override
    public void onResume() {
        // Reloads on every resume so that deletions or new calls made on other screens appear.
        super.onResume();
        refresh();
    }
}
