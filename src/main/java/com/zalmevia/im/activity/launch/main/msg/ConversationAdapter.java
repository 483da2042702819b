/*
 * Binds a list of RecentItem rows to the conversation list: each row shows an avatar with an
 * unread badge, a title, a preview line and a compact time label, and gets a highlighted
 * background when the item is marked top. The whole list arrives through setItems and is read back
 * by the standard BaseAdapter calls. getView recycles row views and finds child views through
 * ViewCache, where the avatar's id is mapped to a BadgeView that wraps the avatar image. Avatars
 * load through the shared ImageLoader with one of two option sets built once in the constructor.
 */
package com.zalmevia.im.activity.launch.main.msg;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.BadgeView;

import java.util.Calendar;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.CombineRender;
import org.darkgem.imageloader.render.RoundedRender;

public final class ConversationAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and not copied, so the caller of setItems keeps sharing this list; null
     * counts as an empty list.
     */
    List<RecentItem> items;

    /**
     * Options for single avatars: memory-cached, decoded at 150 by 150, rounded, with the default
     * head as placeholder.
     */
    DisplayImageOptions roundOptions;
    /**
     * Options for multi-image avatars: the sources are combined into one image, and no target size
     * is set.
     */
    DisplayImageOptions groupOptions;


    public ConversationAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.roundOptions =
                new DisplayImageOptions.Builder(context).
                        setCacheInMemory(true)
                        .setImgDefaultId(R.drawable.im_default_head)
                        .setRender(new RoundedRender(10000))
                        .setHeight(150)
                        .setWidth(150).build();

        this.groupOptions =
                new DisplayImageOptions.Builder(context).
                        setCacheInMemory(true)
                        .setRender(new CombineRender())
                        .setImgDefaultId(R.drawable.im_default_head).build();
    }

    /**
     * Swaps in the list and calls notifyDataSetInvalidated, so the list view treats the old data
     * as gone rather than merely changed.
     */
    public final void setItems(List<RecentItem> items) {
        this.items = items;
        this.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows, so getView is not reached before setItems supplies a
        // list.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        RecentItem item = items.get(i);
        // Only a freshly inflated row gets a BadgeView, stored in the cache under the avatar's id.
        // A recycled row reuses it, and later lookups of that id return the badge, not the
        // ImageView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_conversation, null);
            // 创建未读标记View
            BadgeView badgeView = new BadgeView(this.context);
            badgeView.setTargetView(convertView.findViewById(R.id.iv_recent_avatar));
            ViewCache.cacheView(convertView, R.id.iv_recent_avatar, badgeView);
        }

        BadgeView badgeView = (BadgeView) ViewCache.findViewCached(convertView, R.id.iv_recent_avatar);
        TextView tvTitle = (TextView) ViewCache.findViewCached(convertView, R.id.tv_recent_title);
        TextView tvMsg = (TextView) ViewCache.findViewCached(convertView, R.id.tv_recent_msg);
        TextView tvTime = (TextView) ViewCache.findViewCached(convertView, R.id.tv_recent_time);

        // 下载显示头像
        ImageView target = (ImageView) badgeView.getTarget();
        // The badge's target is the avatar image. A named item loads its single label as the image
        // source; otherwise all member sources are passed as an array and combined.
        if (target != null) {
            if (item.named) {
                ImageLoader.getInstance().displayImage(item.label, target, roundOptions);
            } else {
                ImageLoader.getInstance().displayImage(item.members.toArray(new String[0]), target, groupOptions);
            }
        }

        // A negative state shows the badge with no count and no margin. Zero or more shows that
        // number with a right margin of -10.
        if(item.state < 0) {
            badgeView.setBadge();
            badgeView.setBadgeMargin(0, 0, 0, 0);
        } else if (item.state >= 0) {
            badgeView.setBadge(item.state);
            badgeView.setBadgeMargin(0, 0, -10, 0);
        }

        tvTitle.setText(item.name);
        tvMsg.setText(item.summary);

        Context context = this.context;
        long timestamp = item.time;
        // date part
        String formattedDate = null;

        // Compares now with the item time field by field. Within the same year, the day-of-year
        // difference picks the label: 0 gives no date, so only the clock time shows; 1 gives 昨天
        // (yesterday); 2 gives 前天 (the day before).
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        Calendar target2 = Calendar.getInstance();
        target2.setTimeInMillis(timestamp);

        // In a different year the label is year/month/day, with one added to Calendar's zero-based
        // month, so the first month prints as 1.
        if (now.get(Calendar.YEAR) != target2.get(Calendar.YEAR)) {
            formattedDate = String.format("%s/%s/%s", target2.get(Calendar.YEAR),
                    target2.get(Calendar.MONTH) + 1, target2.get(Calendar.DAY_OF_MONTH));
        } else {
            switch (now.get(Calendar.DAY_OF_YEAR) - target2.get(Calendar.DAY_OF_YEAR)) {
                case 0:
                    formattedDate = null;
                    break;
                case 1:
                    formattedDate = "昨天";
                    break;
                case 2:
                    formattedDate = "前天";
                    break;
                default:
                    // Three or more days back, the label is a full date if the week numbers differ
                    // or seven or more days have passed, otherwise the weekday name. Example: now
                    // on day 100 and the item on day 96 of the same week gives the weekday; day 96
                    // in an earlier week gives the date. An item later in the same year gives a
                    // negative difference and also ends up here.
                    if (now.get(Calendar.WEEK_OF_YEAR) != target2.get(Calendar.WEEK_OF_YEAR)
                            || now.get(Calendar.DAY_OF_YEAR) - target2.get(Calendar.DAY_OF_YEAR) >= 7) {
                        formattedDate = String.format("%s/%s/%s", target2.get(Calendar.YEAR),
                                target2.get(Calendar.MONTH) + 1, target2.get(Calendar.DAY_OF_MONTH));
                    } else {
                        switch (target2.get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.SUNDAY:
                                formattedDate = "星期天";
                                break;
                            case Calendar.MONDAY:
                                formattedDate = "星期一";
                                break;
                            case Calendar.TUESDAY:
                                formattedDate = "星期二";
                                break;
                            case Calendar.WEDNESDAY:
                                formattedDate = "星期三";
                                break;
                            case Calendar.THURSDAY:
                                formattedDate = "星期四";
                                break;
                            case Calendar.FRIDAY:
                                formattedDate = "星期五";
                                break;
                            case Calendar.SATURDAY:
                                formattedDate = "星期六";
                                break;
                        }
                    }
                    break;
            }
        }

        // time part
        StringBuilder timeBuilder = new StringBuilder();
        // The clock text follows the device's 12/24-hour setting. The 24-hour form pads both
        // fields, so 9:05 becomes 09:05.
        final boolean is24Hours = DateFormat.is24HourFormat(context);
        if (is24Hours) {
            timeBuilder.append(String.format("%02d:%02d", target2.get(Calendar.HOUR_OF_DAY),
                    target2.get(Calendar.MINUTE)));
        } else {
            // The 12-hour form puts 上午 (morning) before noon and 下午 (afternoon) from noon on.
            if (target2.get(Calendar.HOUR_OF_DAY) < 12) {
                timeBuilder.append("上午");
            } else {
                timeBuilder.append("下午");
            }
            timeBuilder.append(" ");
            int hours = target2.get(Calendar.HOUR);
            // Calendar.HOUR runs from 0 to 11, so midnight and noon show as 12, and 13:05 shows as
            // 下午 1:05.
            if (hours == 0) {
                hours = 12;
            }
            timeBuilder.append(String.format("%d:%02d", hours,
                    target2.get(Calendar.MINUTE)));
        }
        String timePart = timeBuilder.toString();
        // A date label, when present, replaces the clock time entirely.
        tvTime.setText(formattedDate == null ? timePart : formattedDate);

        // Both branches set the background because a recycled row may still carry the other look.
        if (item.top) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.top));
        } else {
            convertView.setBackgroundResource(R.drawable.base_list_bg_selector);
        }

        return convertView;
    }
}
