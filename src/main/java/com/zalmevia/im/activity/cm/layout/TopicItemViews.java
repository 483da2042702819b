/*
 * Builds and fills the rows of a topic feed entirely in code. createItemView assembles a fixed
 * tree of views and tags each view that is needed later with a numeric id. It adds an image grid
 * only for IMAGE content. bindItemView then finds those views through ViewCache and fills in
 * author, time, text, images, like and comment counts, liker names and the comment list. It also
 * attaches click handlers built from the caller's TopicActionListener and callback tag. The
 * display options built on the first bind are returned so the caller can pass them back on later
 * binds.
 */
package com.zalmevia.im.activity.cm.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.Message2.ContentType;
import com.zalmevia.im.io.cm.message.Message2.RichContent;
import com.zalmevia.im.io.cm.message.Message2.TextContent;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.emoji.EmojiconTextView;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * Has no fields, so every call depends only on its arguments and the repositories it queries.
 */
public final class TopicItemViews {

    public interface TopicActionListener {
        static enum TopicAction {
            HEAD_USR_AVATAR, HEAD_USR_NAME, HEAD_DELETE, TOPIC_EXTRA_FUNCTION_IMAGE, TOPIC_LIKE, TOPIC_COMMENT,
            LC_LIKE_USR, LC_COMMENT_SEND_USR, LC_COMMENT_RECV_USR, LC_COMMENT_TEXT
        }

        /**
         * @param action
         *            动作
         * @param data
         *            动作携带数据
         * @param objects
         *            其他上下文数据
         */
        void onAction(TopicAction action, Object data, Object... objects);
    }

    /**
     * Builds an unbound row. contentType only decides whether image grid 3004 is added, so a view
     * must later be bound to messages of the type it was created with. Placeholder texts such as
     * "SAMPLEUSER", "12:00" and "0" are replaced by bindItemView.
     */
    public static View createItemView(Context context, ContentType contentType) {
        LinearLayout root = new LinearLayout(context);
        {
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.parseColor("#FFFFFF"));

            View topDivider = new View(context);
            // These ids are the lookup keys bindItemView passes to ViewCache.findViewCached, so an
            // id changed here must be changed there as well.
            topDivider.setId(1000);
            root.addView(topDivider);
            {
                // The height is a raw 1 pixel rather than a dp value, so the line stays a hairline
                // at every screen density.
                topDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                topDivider.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }

            LinearLayout headLayout = new LinearLayout(context);
            headLayout.setId(2000);
            root.addView(headLayout);
            {
                // The header is a fixed 35dp tall, matching the 35dp square avatar inside it.
                LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 35));
                lParams.setMargins(DensityUtils.dpToPx(context, 15), DensityUtils.dpToPx(context, 20),
                        DensityUtils.dpToPx(context, 15), 0);
                headLayout.setLayoutParams(lParams);
                headLayout.setOrientation(LinearLayout.HORIZONTAL);

                ImageView imageView = new ImageView(context);
                imageView.setId(2001);
                headLayout.addView(imageView);
                {
                    imageView.setLayoutParams(new LayoutParams(DensityUtils.dpToPx(context, 35),
                            DensityUtils.dpToPx(context, 35)));
                    imageView.setImageResource(R.drawable.im_default_head);
                }

                TextView nameTextView = new TextView(context);
                nameTextView.setId(2002);
                headLayout.addView(nameTextView);
                {
                    // Zero width with weight 1 lets the name take all the space left between the
                    // avatar and the delete label.
                    LayoutParams lParams2 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                    lParams2.setMargins(DensityUtils.dpToPx(context, 12), 0, 0, 0);
                    nameTextView.setLayoutParams(lParams2);
                    nameTextView.setGravity(Gravity.CENTER_VERTICAL);
                    nameTextView.setTextColor(Color.parseColor("#999999"));
                    nameTextView.setTextSize(17);
                    nameTextView.setText("SAMPLEUSER");
                }

                TextView deleteTextView = new TextView(context);
                deleteTextView.setId(2003);
                headLayout.addView(deleteTextView);
                {
                    deleteTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT));
                    deleteTextView.setGravity(Gravity.CENTER);
                    deleteTextView.setTextSize(14);
                    deleteTextView.setTextColor(Color.parseColor("#999999"));
                    // "删除" means delete; bindItemView shows or hides this label for each message.
                    deleteTextView.setText("删除");
                }
            }

            LinearLayout contentHolderLayout = new LinearLayout(context);
            contentHolderLayout.setId(3000);
            root.addView(contentHolderLayout);
            {
                LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The 60dp left margin indents the content past the header's 15dp margin and 35dp
                // avatar (50dp), roughly under the name.
                lParams.setMargins(DensityUtils.dpToPx(context, 60), 0, DensityUtils.dpToPx(context, 15), 0);
                contentHolderLayout.setLayoutParams(lParams);
                contentHolderLayout.setOrientation(LinearLayout.VERTICAL);

                {
                    TextView timeTextView = new TextView(context);
                    timeTextView.setId(3001);
                    contentHolderLayout.addView(timeTextView);
                    {
                        timeTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT));
                        timeTextView.setTextSize(12);
                        timeTextView.setTextColor(Color.parseColor("#CCCCCC"));
                        timeTextView.setText("12:00");
                    }

                    TextView contentTextView = new EmojiconTextView(context);
                    contentTextView.setId(3002);
                    contentHolderLayout.addView(contentTextView);
                    {
                        LayoutParams lParamsM = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        lParamsM.setMargins(0, DensityUtils.dpToPx(context, 10), 0, DensityUtils.dpToPx(context, 10));
                        contentTextView.setLayoutParams(lParamsM);

                        contentTextView.setTextSize(14);
                        contentTextView.setTextColor(Color.parseColor("#333333"));
                        contentTextView.setText("文字");
                    }

                    FrameLayout extraLayout = new FrameLayout(context);
                    extraLayout.setId(3003);
                    contentHolderLayout.addView(extraLayout);
                    {
                        LayoutParams lParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        lParams2.setMargins(0, DensityUtils.dpToPx(context, 10), 0, DensityUtils.dpToPx(context, 10));
                        extraLayout.setLayoutParams(lParams2);

                        // Only IMAGE rows get the grid. For any other type the FrameLayout stays
                        // empty and adds only its two 10dp margins.
                        switch (contentType) {
                        case IMAGE:
                            GridView gridView = new GridView(context);
                            gridView.setId(3004);
                            {
                                // The width, height and column count set here are replaced on each
                                // bind according to the number of images.
                                gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
                                gridView.setNumColumns(3);
                                gridView.setVerticalSpacing(DensityUtils.dpToPx(context, 5));
                                gridView.setHorizontalSpacing(DensityUtils.dpToPx(context, 5));
                                gridView.setClickable(false);
                                // A transparent cache hint and selector stop tiles from being
                                // tinted. Scroll bars and fading edges are off because
                                // bindItemView sizes the grid from the image count.
                                gridView.setCacheColorHint(Color.parseColor("#00000000"));
                                gridView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
                                gridView.setHorizontalScrollBarEnabled(false);
                                gridView.setVerticalScrollBarEnabled(false);
                                gridView.setFastScrollEnabled(false);
                                gridView.setScrollbarFadingEnabled(false);
                                gridView.setVerticalFadingEdgeEnabled(false);
                                gridView.setHorizontalFadingEdgeEnabled(false);
                                gridView.setFadingEdgeLength(0);
                            }
                            extraLayout.addView(gridView);
                            break;
                        default:
                            break;
                        }
                    }

                    FrameLayout actionHolder = new FrameLayout(context);
                    contentHolderLayout.addView(actionHolder);
                    {
                        // The action bar is a fixed 30dp tall, and both button groups fill that
                        // height.
                        LayoutParams actionParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                DensityUtils.dpToPx(context, 30));
                        actionParams.setMargins(0, DensityUtils.dpToPx(context, 5), 0, DensityUtils.dpToPx(context, 15));
                        actionHolder.setLayoutParams(actionParams);

                        LinearLayout subRootView = new LinearLayout(context);
                        actionHolder.addView(subRootView);
                        {
                            subRootView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
                            subRootView.setOrientation(LinearLayout.HORIZONTAL);

                            LinearLayout likeLayout = new LinearLayout(context);
                            // The whole like group, 3005, gets the click handler in bindItemView.
                            // Icon 3006 swaps between liked and unliked drawables, and text 3007
                            // shows the count.
                            likeLayout.setId(3005);
                            subRootView.addView(likeLayout);
                            {
                                likeLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.MATCH_PARENT));
                                likeLayout.setOrientation(LinearLayout.HORIZONTAL);
                                likeLayout.setGravity(Gravity.CENTER_VERTICAL);

                                ImageView imageView2 = new ImageView(context);
                                imageView2.setId(3006);
                                likeLayout.addView(imageView2);
                                {
                                    imageView2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                                            LayoutParams.MATCH_PARENT));
                                    imageView2.setImageResource(R.drawable.im_point);
                                }

                                TextView textView = new TextView(context);
                                textView.setId(3007);
                                likeLayout.addView(textView);
                                {
                                    LayoutParams lParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                            LayoutParams.MATCH_PARENT);
                                    lParams2.setMargins(DensityUtils.dpToPx(context, 8), 0, 0, 0);
                                    textView.setLayoutParams(lParams2);
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setTextSize(14);
                                    textView.setTextColor(Color.parseColor("#999999"));
                                    textView.setText("0");
                                }
                            }

                            LinearLayout commentLayout = new LinearLayout(context);
                            // As with likes, group 3008 is the click target and text 3010 holds
                            // the comment count.
                            commentLayout.setId(3008);
                            subRootView.addView(commentLayout);
                            {
                                LayoutParams commentParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.MATCH_PARENT);
                                commentParams.setMargins(DensityUtils.dpToPx(context, 25), 0, 0, 0);
                                commentLayout.setLayoutParams(commentParams);
                                commentLayout.setOrientation(LinearLayout.HORIZONTAL);
                                commentLayout.setGravity(Gravity.CENTER_VERTICAL);

                                ImageView imageView2 = new ImageView(context);
                                imageView2.setId(3009);
                                commentLayout.addView(imageView2);
                                {
                                    imageView2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                                            LayoutParams.MATCH_PARENT));
                                    imageView2.setImageResource(R.drawable.im_comment);
                                }

                                TextView textView = new TextView(context);
                                textView.setId(3010);
                                commentLayout.addView(textView);
                                {
                                    LayoutParams lParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                            LayoutParams.MATCH_PARENT);
                                    lParams2.setMargins(DensityUtils.dpToPx(context, 8), 0, 0, 0);
                                    textView.setLayoutParams(lParams2);
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setTextSize(14);
                                    textView.setTextColor(Color.parseColor("#999999"));
                                    textView.setText("0");
                                }
                            }
                        }
                    }

                    // This panel is built inside the content block but added to root, after
                    // contentHolderLayout. It therefore sits below the whole content area and
                    // carries its own 60dp indent.
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setId(4000);
                    root.addView(linearLayout);
                    {
                        LayoutParams likeCommentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        likeCommentParams.setMargins(DensityUtils.dpToPx(context, 60), 0, DensityUtils.dpToPx(context, 15),
                                DensityUtils.dpToPx(context, 10));
                        linearLayout.setLayoutParams(likeCommentParams);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);

                        View splitLine = new View(context);
                        linearLayout.addView(splitLine);
                        {
                            // The split line has no id, so bind never touches it; it shows
                            // whenever the panel itself is visible.
                            splitLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                            splitLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
                        }

                        LinearLayout likeUserLayout = new LinearLayout(context);
                        likeUserLayout.setId(4001);
                        linearLayout.addView(likeUserLayout);
                        {
                            LayoutParams lParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            lParams2.setMargins(0, DensityUtils.dpToPx(context, 15), 0, 0);
                            likeUserLayout.setLayoutParams(lParams2);
                            likeUserLayout.setOrientation(LinearLayout.HORIZONTAL);
                            likeUserLayout.setGravity(Gravity.CENTER_VERTICAL);

                            ImageView imageView2 = new ImageView(context);
                            likeUserLayout.addView(imageView2);
                            {
                                imageView2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT));
                                imageView2.setImageResource(R.drawable.im_point_gray);
                            }

                            TextView textView = new TextView(context);
                            textView.setId(4002);
                            likeUserLayout.addView(textView);
                            {
                                LayoutParams lParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
                                lParams3.setMargins(DensityUtils.dpToPx(context, 12), 0, 0, 0);
                                textView.setLayoutParams(lParams3);
                                textView.setGravity(Gravity.LEFT);
                                textView.setTextSize(15);
                                textView.setTextColor(Color.parseColor("#4AB4FF"));
                                textView.setText("SAMPLEUSER");
                                // LinkMovementMethod is needed so the clickable spans that
                                // bindItemView puts on liker names actually receive taps.
                                textView.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }

                        // NonScrollListView makes the comment list expand to show all comments
                        // inside the row instead of scrolling within it.
                        ListView listView = new NonScrollListView(context);
                        listView.setId(4003);
                        linearLayout.addView(listView);
                        {
                            LayoutParams lParams4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            lParams4.setMargins(0, DensityUtils.dpToPx(context, 15), 0, 0);
                            listView.setLayoutParams(lParams4);
                            listView.setScrollbarFadingEnabled(false);
                            listView.setHorizontalFadingEdgeEnabled(false);
                            listView.setVerticalFadingEdgeEnabled(false);
                            listView.setFadingEdgeLength(0);
                            listView.setCacheColorHint(Color.parseColor("#00000000"));
                            listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
                            // A null divider with header and footer dividers off leaves the
                            // comments with no separator lines between them.
                            listView.setDivider(null);
                            listView.setFooterDividersEnabled(false);
                            listView.setHeaderDividersEnabled(false);
                        }
                    }
                }
            }

            View footerDivider = new View(context);
            footerDivider.setId(5000);
            root.addView(footerDivider);
            {
                // This is the counterpart of the top divider; bindItemView shows it only for the
                // bottom row.
                footerDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                footerDivider.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }

        }
        // The returned tree has no adapters yet. The grid and comment adapters are created on the
        // first bind and then kept on those views for reuse.
        return root;
    }

    /**
     * Fills a row built by createItemView for one topic message. isTopLayout and isBottomLayout
     * control the two divider lines. likeUsers and comments are read with size() and iteration, so
     * they must be non-null. imageOptions must be null or a DisplayImageOptions; pass null the
     * first time and the returned object after that.
     */
    public static Object bindItemView(Context context, View view, boolean isTopLayout, boolean isBottomLayout,
            Message2 message2, LinkedHashSet<String> likeUsers, List<Comment> comments, TopicActionListener listener,
            Object callbackTag, Object imageOptions) {
        // Only the first call pays for building the options: in-memory caching, the default head
        // drawable and a RoundedRender.
        if (imageOptions == null) {
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder(context).setCacheInMemory(true)
                    .setImgDefaultId(R.drawable.im_default_head).setRender(new RoundedRender(Integer.MAX_VALUE))
                    .build();
            imageOptions = displayImageOptions;
        }
        DisplayImageOptions displayImageOptions = (DisplayImageOptions) imageOptions;

        View topDivider = ViewCache.findViewCached(view, 1000);
        // INVISIBLE instead of GONE keeps the 1px slot, so every row keeps the same layout whether
        // or not its divider shows.
        topDivider.setVisibility(isTopLayout ? View.VISIBLE : View.INVISIBLE);

        String name = null;
        String avatar = null;
        boolean isDelete = false;
        {
            ContactsRepository contactsRepository = ContactsRepository.getInstance(context);
            // message2.topic is used as the author's account id here. It is looked up as a user
            // and as a group member, and compared with the current account below.
            UserInfo userInfo = contactsRepository.getUsr(message2.topic);

            contactsRepository = ContactsRepository.getInstance(context);
            ClassMember classMember = ContactsRepository.findClsUsr(message2.groupId, message2.topic, null);

            // The name falls back in this order: group member name, then contact name, then the
            // raw id. The avatar comes only from UserInfo and stays null when none is found.
            name = message2.topic;
            if (classMember != null) {
                name = classMember.getName();
            } else if (userInfo != null) {
                name = userInfo.getName();
            }
            if (userInfo != null) {
                avatar = userInfo.getImg();
            }

            // Delete is offered when the current account wrote the topic or, failing that, is the
            // CREATOR member of the topic's group.
            isDelete = AppEnvironment.getInstance(context).getAccountId().equals(message2.topic);
            if (!isDelete) {
                contactsRepository = ContactsRepository.getInstance(context);
                ClassMember classMember2 = ContactsRepository.findClsUsr(message2.groupId, AppEnvironment
                        .getInstance(context).getAccountId(), false);
                if (classMember2 != null && classMember2.getType() == ClassMember.MemberType.CREATOR) {
                    isDelete = true;
                }
            }
        }

        ImageView ivHead = (ImageView) (ViewCache.findViewCached(view, 2001));
        TextView tvHeadName = (TextView) (ViewCache.findViewCached(view, 2002));
        TextView tvHeadDelete = (TextView) (ViewCache.findViewCached(view, 2003));
        ImageLoader.getInstance().displayImage(avatar, ivHead, displayImageOptions);
        tvHeadName.setText(name);
        if (isDelete) {
            tvHeadDelete.setVisibility(View.VISIBLE);
        } else {
            tvHeadDelete.setVisibility(View.GONE);
        }
        // New listeners are set on every bind, so a recycled row reports the current callbackTag
        // rather than the one from the item it showed before.
        ivHead.setOnClickListener(new AvatarClickListener(listener, callbackTag));
        tvHeadName.setOnClickListener(new NameClickListener(listener, callbackTag));
        tvHeadDelete.setOnClickListener(new DeleteClickListener(listener, callbackTag));

        String timeString = null;
        String hourString = null;
        TextView timeView = (TextView) (ViewCache.findViewCached(view, 3001));
        {
            // The label is built in two parts: timeString for the date (null for today) and
            // hourString for the time.
            long msgTime = message2.createdAt;

            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());

            Calendar msgTimeCal = Calendar.getInstance();
            msgTimeCal.setTimeInMillis(msgTime);

            // For another year the full date is shown. MONTH is zero-based, hence the +1, and the
            // fields are not zero-padded.
            boolean isInYear = (now.get(Calendar.YEAR) == msgTimeCal.get(Calendar.YEAR));
            if (!isInYear) {
                // not in year
                timeString = String.format("%s-%s-%s", msgTimeCal.get(Calendar.YEAR),
                        msgTimeCal.get(Calendar.MONTH) + 1, msgTimeCal.get(Calendar.DAY_OF_MONTH));
            } else {
                // Within the same year, the day-of-year difference chooses the label: 0 for today,
                // 1 for "昨天" (yesterday), 2 for "前天" (the day before yesterday).
                boolean isToday = (now.get(Calendar.DAY_OF_YEAR) - msgTimeCal.get(Calendar.DAY_OF_YEAR) == 0);
                if (isToday) {
                    // today
                    timeString = null;
                } else {
                    boolean isYesterday = (now.get(Calendar.DAY_OF_YEAR) - msgTimeCal.get(Calendar.DAY_OF_YEAR) == 1);
                    if (isYesterday) {
                        // yesterday
                        timeString = "昨天";
                    } else {
                        boolean isBeforYesterday = (now.get(Calendar.DAY_OF_YEAR) - msgTimeCal.get(Calendar.DAY_OF_YEAR) == 2);
                        if (isBeforYesterday) {
                            // beforyesterday
                            timeString = "前天";
                        } else {
                            // in week
                            boolean isInWeek = (now.get(Calendar.WEEK_OF_YEAR) == msgTimeCal.get(Calendar.WEEK_OF_YEAR))
                                    && (now.get(Calendar.DAY_OF_YEAR) - msgTimeCal.get(Calendar.DAY_OF_YEAR) < 7);
                            // Other days show a weekday name when they fall in the same calendar
                            // week and less than 7 days back; otherwise the full date is shown.
                            // For example, day-of-year 100 now and 97 for the message in the same
                            // week gives a difference of 3, so the message's weekday name is
                            // shown.
                            if (!isInWeek) {
                                // not in week
                                timeString = String.format("%s-%s-%s", msgTimeCal.get(Calendar.YEAR),
                                        msgTimeCal.get(Calendar.MONTH) + 1, msgTimeCal.get(Calendar.DAY_OF_MONTH));
                            } else {
                                // in week
                                switch (msgTimeCal.get(Calendar.DAY_OF_WEEK)) {
                                case Calendar.SUNDAY: // Sunday
                                    timeString = "星期天";
                                    break;
                                case Calendar.MONDAY: // Monday
                                    timeString = "星期一";
                                    break;
                                case Calendar.TUESDAY: // Tuesday
                                    timeString = "星期二";
                                    break;
                                case Calendar.WEDNESDAY: // Wednesday
                                    timeString = "星期三";
                                    break;
                                case Calendar.THURSDAY: // Thursday
                                    timeString = "星期四";
                                    break;
                                case Calendar.FRIDAY: // Friday
                                    timeString = "星期五";
                                    break;
                                case Calendar.SATURDAY: // Saturday
                                    timeString = "星期六";
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Only today's messages get relative text. It compares hour fields, not elapsed time,
            // so a message at 13:55 seen at 14:10 gives diff 1 and shows "1小时前" (1 hour ago).
            if (timeString == null) {
                int diff = now.get(Calendar.HOUR_OF_DAY) - msgTimeCal.get(Calendar.HOUR_OF_DAY);
                if (diff == 0) {
                    int diffMinute = now.get(Calendar.MINUTE) - msgTimeCal.get(Calendar.MINUTE);
                    if (diffMinute < 0) {
                        // do nothing
                    } else {
                        // Within the same hour, a minute difference of 0 or 1 shows "刚刚" (just
                        // now), and 2 to 59 shows "N分钟前" (N minutes ago). A negative difference
                        // keeps hourString null and falls through to the clock time.
                        if (diffMinute < 2) {
                            hourString = "刚刚";
                        } else if (diffMinute < 60) {
                            hourString = String.format("%d分钟前", diffMinute);
                        }
                    }
                } else if (diff > 0) {
                    hourString = String.format("%d小时前", diff);
                }
            }
            // hourString is still null for every earlier day and for today's cases not caught
            // above, so the clock time is used.
            if (hourString == null) {
                StringBuilder hourBuilder = new StringBuilder();
                // This follows the system 24-hour setting, for example "09:05". In 12-hour mode
                // "上午" (morning) comes before noon and "下午" (afternoon) from noon on. HOUR 0 is
                // shown as 12, so 00:05 becomes "上午 12:05" and 13:07 becomes "下午 1:07".
                if (DateFormat.is24HourFormat(context)) {
                    hourBuilder.append(String.format("%02d:%02d", msgTimeCal.get(Calendar.HOUR_OF_DAY),
                            msgTimeCal.get(Calendar.MINUTE)));
                } else {
                    if (msgTimeCal.get(Calendar.HOUR_OF_DAY) < 12) {
                        hourBuilder.append("上午");
                    } else {
                        hourBuilder.append("下午");
                    }
                    hourBuilder.append(" ");
                    hourBuilder.append(String.format("%d:%02d",
                            (msgTimeCal.get(Calendar.HOUR) != 0 ? msgTimeCal.get(Calendar.HOUR) : 12),
                            msgTimeCal.get(Calendar.MINUTE)));
                }
                hourString = hourBuilder.toString();
            }
        }
        // A date part and a time part are joined by a space, for example "昨天 09:15". Today's
        // messages show only the time part, for example "5分钟前".
        timeView.setText(timeString != null ? (timeString + " " + hourString) : hourString);

        String contentString = null;
        // The content is cast to the type that contentType names: RichContent gives the text and
        // images for IMAGE, and TextContent gives the text for TEXT. Any other type shows "未知类型"
        // (unknown type).
        switch (message2.contentType) {
        case IMAGE:
            RichContent richContent = (RichContent) message2.content;
            // An empty list is the default, so a null RichContent still gives the grid adapter a
            // list of uris.
            List<Uri> uris = new LinkedList<Uri>();
            if (richContent != null) {
                contentString = richContent.getText();
                uris = richContent.getImages();
            }
            // Grid 3004 exists only when the view was created for IMAGE content.
            GridView gridView = (GridView) ViewCache.findViewCached(view, 3004);
            // The adapter is created once per grid and reused whenever this row is bound again.
            ImageGridAdapter gridAdapter = (ImageGridAdapter) gridView.getAdapter();
            if (gridAdapter == null) {
                gridAdapter = new ImageGridAdapter(context);
                gridView.setAdapter(gridAdapter);
            }
            {
                gridView.setOnItemClickListener(new FunctionImageClickListener(listener, callbackTag));
            }
            gridAdapter.setUris(uris);
            gridAdapter.notifyDataSetChanged();
            ViewGroup.LayoutParams lParams = gridView.getLayoutParams();
            {
                // One image gives a single 185dp square. Four images give a 2-column square of
                // 165dp (80*2+5).
                switch (gridAdapter.getUris().size()) {
                case 1:
                    gridView.setNumColumns(1);
                    lParams.width = DensityUtils.dpToPx(context, 185);
                    lParams.height = DensityUtils.dpToPx(context, 185);
                    break;
                case 4:
                    gridView.setNumColumns(2);
                    lParams.width = DensityUtils.dpToPx(context, 80 * 2 + 5);
                    lParams.height = DensityUtils.dpToPx(context, 80 * 2 + 5);
                    break;
                // Any other count uses 3 columns, 245dp wide and ceil(n/3)*80+5 dp high. For
                // example, 5 images take 2 rows, 165dp; 7 images take 3 rows, 245dp; 0 images
                // leave 5dp.
                default:
                    gridView.setNumColumns(3);
                    lParams.width = DensityUtils.dpToPx(context, 245);
                    lParams.height = DensityUtils.dpToPx(context,
                            (int) (Math.ceil(gridAdapter.getUris().size() * 1.0 / 3) * 80 + 5));
                    break;
                }
            }
            break;
        case TEXT:
            TextContent textContent = (TextContent) message2.content;
            contentString = (textContent != null ? textContent.getText() : null);
            break;
        default:
            contentString = "未知类型";
            break;
        }
        TextView contentTextView = (TextView) ViewCache.findViewCached(view, 3002);
        // The text view is hidden when the text is null or empty, as for an image-only post.
        // setText still runs, so text from an earlier bind is cleared.
        if (contentString != null && contentString.length() > 0) {
            contentTextView.setVisibility(View.VISIBLE);
        } else {
            contentTextView.setVisibility(View.GONE);
        }
        contentTextView.setText(contentString);

        // The like icon shows as filled when the current account is among the likers, and the
        // count is the set's size.
        boolean isLiked = likeUsers.contains(AppEnvironment.getInstance(context).getAccountId());
        ImageView likeImageView = (ImageView) ViewCache.findViewCached(view, 3006);
        likeImageView.setImageResource(isLiked ? R.drawable.im_pointed : R.drawable.im_point);
        TextView likeTextView = (TextView) ViewCache.findViewCached(view, 3007);
        likeTextView.setText(String.valueOf(likeUsers.size()));
        ViewCache.findViewCached(view, 3005).setOnClickListener(new LikeClickListener(listener, callbackTag));

        TextView commentTextView = (TextView) ViewCache.findViewCached(view, 3010);
        commentTextView.setText(String.valueOf(comments.size()));
        // Unlike the other handlers, the comment handler also receives the row view itself.
        ViewCache.findViewCached(view, 3008).setOnClickListener(new CommentClickListener(listener, view, callbackTag));

        View likeCommentHolder = ViewCache.findViewCached(view, 4000);
        // The panel is hidden only when there are neither likes nor comments. The liker row inside
        // it is hidden on its own when only comments exist.
        if (likeUsers.size() > 0 || comments.size() > 0) {
            likeCommentHolder.setVisibility(View.VISIBLE);
        } else {
            likeCommentHolder.setVisibility(View.GONE);
        }

        View likeHolder = ViewCache.findViewCached(view, 4001);
        if (likeUsers.size() > 0) {
            likeHolder.setVisibility(View.VISIBLE);
        } else {
            likeHolder.setVisibility(View.GONE);
        }
        SpannableStringBuilder stringBuilder = null;
        // LinkedHashSet iterates in insertion order, so names appear in the order they were added.
        // Each name falls back to the group member name, then the contact name, then the raw id.
        for (String userId : likeUsers) {

            String likeUserName = null;
            {
                ContactsRepository contactsRepository = ContactsRepository.getInstance(context);
                ClassMember member = ContactsRepository.findClsUsr(message2.groupId, userId, null);
                if (member != null) {
                    likeUserName = member.getName();
                } else {
                    contactsRepository = ContactsRepository.getInstance(context);
                    UserInfo userInfo = contactsRepository.getUsr(userId);
                    if (userInfo != null) {
                        likeUserName = userInfo.getName();
                    } else {
                        likeUserName = userId;
                    }
                }
            }
            // Each span after the first starts at its leading comma. For example, "A" gets span
            // [0,1); after appending "，B" the length is 2 before B, so clickStart is 1 and the
            // span covers [1,3), the comma and B.
            int clickStart = 0;
            if (stringBuilder == null) {
                stringBuilder = new SpannableStringBuilder(likeUserName);
            } else {
                stringBuilder.append("，");
                clickStart = stringBuilder.length() - 1;
                stringBuilder.append(likeUserName);
            }
            final LikeUserSpan clickableSpan = new LikeUserSpan(listener, callbackTag, userId);
            stringBuilder.setSpan(clickableSpan, clickStart, stringBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView likeNames = (TextView) ViewCache.findViewCached(view, 4002);
        // With no likers, stringBuilder is still null here, but the liker row is already hidden.
        likeNames.setText(stringBuilder);

        ListView commentListView = (ListView) ViewCache.findViewCached(view, 4003);
        // The comment adapter is created once per list. On every bind it gets the comments, the
        // group id as keyword, the callback tag and the listener, and only then is it notified.
        CommentListAdapter commentListAdapter = (CommentListAdapter) commentListView.getAdapter();
        if (commentListAdapter == null) {
            commentListAdapter = new CommentListAdapter(context);
            commentListView.setAdapter(commentListAdapter);
        }
        commentListAdapter.setComments(comments);
        commentListAdapter.setKeyword(message2.groupId);
        commentListAdapter.setCallbackTag(callbackTag);
        commentListAdapter.setListener(listener);
        commentListAdapter.notifyDataSetChanged();

        View bottomDivider = ViewCache.findViewCached(view, 5000);
        // As with the top divider, INVISIBLE keeps the 1px slot when this row is not the last one.
        bottomDivider.setVisibility(isBottomLayout ? View.VISIBLE : View.INVISIBLE);

        // The options returned here are either the ones passed in or the ones built above, ready
        // to pass into the next call.
        return imageOptions;
    }
}
