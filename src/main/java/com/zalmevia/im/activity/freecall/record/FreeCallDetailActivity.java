/*
 * Detail screen for one grouped call entry, which receives the serialized CallRecordItem through
 * start. It shows the contact's head image, name and number, plus a day label for the group's
 * timestamp. It then queries CallManager for the group's ids and turns each CallRecord into a
 * CallDetailItem with a clock time and a duration text for CallDetailAdapter. Tapping the head
 * opens the friend card, and the dial text starts an audio call. The save-contact text inserts a
 * contact and is shown only for numbers missing from ContactsCache.
 */
package com.zalmevia.im.activity.freecall.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.friend.FriendCardActivity;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.phonebook.ContactsCache;
import com.zalmevia.im.io.telephony.CallManager;
import com.zalmevia.im.io.telephony.model.CallRecord;
import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.view.Topbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * 通话详情
 */
public class FreeCallDetailActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ImageView headImage;
    private TextView nameText;
    private TextView phoneText;
    private TextView dayText;
    private TextView dialText;
    private TextView saveContactText;
    private ListView listView;
    /**
     * Image options built in onCreate: in-memory caching, a rounded render and the default head
     * drawable.
     */
    DisplayImageOptions options;

    private FreeCallRecordActivity.CallRecordItem callRecord;
    private List<CallDetailItem> viewItems;
    private CallDetailAdapter adapter;

    private Topbar topbar;

    /**
     * Stores the record under the "CallRecordItem" key. onCreate reads it back with the same key,
     * so the two keys must match.
     */
    public static void start(Context context, FreeCallRecordActivity.CallRecordItem callRecord) {
        Intent intent = new Intent(context, FreeCallDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CallRecordItem", callRecord);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_call_detail_head:
                FriendCardActivity.start(context, callRecord.phone, FriendCardActivity.FromSource.UNKNOWN);
                break;
            case R.id.id_call_detail_dial:
                IntentHelper.startAudioCall(context, callRecord.phone, callRecord.name);
                break;
            case R.id.id_call_detail_save_contact:
                IntentHelper.insertContact(context, callRecord.phone, callRecord.name);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_call_record_detail);
        context = this;
        topbar = (Topbar) findViewById(R.id.id_topbar_freecall_detail);
        headImage = (ImageView) findViewById(R.id.id_call_detail_head);
        nameText = (TextView) findViewById(R.id.id_call_detail_name);
        phoneText = (TextView) findViewById(R.id.id_call_detail_phone);
        dayText = (TextView) findViewById(R.id.id_call_detail_day);
        dialText = (TextView) findViewById(R.id.id_call_detail_dial);
        saveContactText = (TextView) findViewById(R.id.id_call_detail_save_contact);
        listView = (ListView) findViewById(R.id.id_call_detail_list);

        options = new DisplayImageOptions.Builder(this).setCacheInMemory(true).setRender(new RoundedRender(10000))
                .setImgDefaultId(R.drawable.im_default_head)
                .build();

        headImage.setOnClickListener(this);
        dialText.setOnClickListener(this);
        saveContactText.setOnClickListener(this);

        // Precondition: the activity is launched through start, which always puts this extra.
        callRecord = (FreeCallRecordActivity.CallRecordItem) getIntent().getSerializableExtra("CallRecordItem");
        // With no phone number, the head image is left untouched. Otherwise it shows the matching
        // user's image, or passes a null image when the repository has no such user.
        if (callRecord.phone != null) {
            UserInfo activitySelfInfo = ContactsRepository.getInstance(this).getUsr(callRecord.phone);
            if (activitySelfInfo != null) {
                ImageLoader.getInstance().displayImage(activitySelfInfo.getImg(), headImage, options);
            } else {
                ImageLoader.getInstance().displayImage((String) null, headImage, options);
            }
        }

        nameText.setText(callRecord.name);
        phoneText.setText(callRecord.phone);

        // Builds the day label by comparing endTime with now. A different calendar year gives a
        // year年month月day日 date. Within the same year, a day-of-year gap of 0, 1 or 2 gives today,
        // yesterday or the day before. A gap of 3 to 6 inside the same week gives the weekday
        // name, and anything else gives the full date. Example: viewed on a Friday, a call from
        // Tuesday of that week has a gap of 3 and shows 星期二.
        String day = null;
        long endTime = callRecord.endTime;
        long currentTimeMillis = System.currentTimeMillis();
        Calendar curr = Calendar.getInstance();
        curr.setTimeInMillis(currentTimeMillis);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(endTime);

        if (curr.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
            // Calendar.MONTH counts from zero, hence the +1.
            day = String.format("%s年%s月%s日", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        } else if (curr.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) == 0) {
            day = "今天";
        } else if (curr.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) == 1) {
            day = "昨天";
        } else if (curr.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) == 2) {
            day = "前天";
        } else if (curr.get(Calendar.WEEK_OF_YEAR) != cal.get(Calendar.WEEK_OF_YEAR)
                || curr.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) >= 7) {
            day = String.format("%s年%s月%s日", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        } else {
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    day = "星期天";
                    break;
                case Calendar.MONDAY:
                    day = "星期一";
                    break;
                case Calendar.TUESDAY:
                    day = "星期二";
                    break;
                case Calendar.WEDNESDAY:
                    day = "星期三";
                    break;
                case Calendar.THURSDAY:
                    day = "星期四";
                    break;
                case Calendar.FRIDAY:
                    day = "星期五";
                    break;
                case Calendar.SATURDAY:
                    day = "星期六";
                    break;
            }
        }
        dayText.setText(day);

        // Loads the individual calls of this group using the ids gathered when the history list
        // was grouped; one detail row is built for each returned record.
        List<String> ids = callRecord.ids;
        List<CallRecord> callRecords = CallManager.getInstance(context).queryRecords(ids);

        List<CallDetailItem> items = new ArrayList<CallDetailItem>();
        // Inside the loop, callRecord is the loop's CallRecord and hides the field; after the loop
        // the name refers to the field again.
        for (CallRecord callRecord : callRecords) {
            CallDetailItem item = new CallDetailItem();
            item.type = callRecord.type;
            String time = null;
            // The record's duration field is read as an epoch-millisecond timestamp to give the
            // row's clock time.
            long timeMillis = callRecord.duration;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeMillis);
            StringBuilder sb = new StringBuilder();
            // Follows the device's 12/24-hour setting. In 12-hour mode HOUR 0 becomes 12, so 00:05
            // shows as 上午 12:05 and 13:07 shows as 下午 1:07. In 24-hour mode, 9:05 shows as 09:05.
            if (!DateFormat.is24HourFormat(context)) {
                if (c.get(Calendar.HOUR_OF_DAY) < 12) {
                    sb.append("上午");
                } else {
                    sb.append("下午");
                }
                sb.append(" ").append(String.format("%d:%02d",
                        c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR), c.get(Calendar.MINUTE)));
            } else {
                sb.append(String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
            }
            time = sb.toString();
            item.time = time;

            // The record's date field is read as the call length in milliseconds and split into
            // hours, minutes and seconds, leaving out any part that is zero.
            long date = callRecord.date;
            StringBuilder duration = new StringBuilder();
            long l = date / 1000;
            // Example: 3725000 ms gives 3725 s, shown as 1时2分5秒, and 3600000 gives only 1时.
            // Anything under 1000 ms, including zero or a negative value, shows as 0秒.
            if (l > 0) {
                long hour = l / 3600;
                long minute = l % 3600 / 60;
                long second = l % 3600 % 60;
                if (hour > 0) {
                    duration.append(String.format("%d时", hour));
                }
                if (minute > 0) {
                    duration.append(String.format("%d分", minute));
                }
                if (second > 0) {
                    duration.append(String.format("%d秒", second));
                }
            } else {
                duration.append(String.format("%d秒", 0));
            }
            item.duration = duration.toString();

            items.add(item);
        }
        viewItems = items;
        // The adapter keeps the same list object that viewItems refers to.
        adapter = new CallDetailAdapter(context, viewItems);
        listView.setAdapter(adapter);

        ContactsCache cache = ContactsCache.getInstance(context);
        // Save-contact is offered only for numbers that are not in the phone-book cache.
        if (!cache.containsPhone(callRecord.phone)) {
            //is unkown contact ,show save contact button
            saveContactText.setVisibility(View.VISIBLE);
        } else {

            saveContactText.setVisibility(View.GONE);
        }

        // The topbar's left button closes this screen.
        topbar.setOntopBarClickListener(new FreeCallDetailTopbarListener(this));
    }


    /**
     * Row model for CallDetailAdapter: type chooses the label, duration is shown only for outgoing
     * calls, and time is the formatted clock time.
     */
    public final class CallDetailItem {
        CallRecord.CallType2 type;
        String duration;
        String time;
    }


}
