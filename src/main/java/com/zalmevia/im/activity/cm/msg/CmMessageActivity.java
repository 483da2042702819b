/*
 * Lists the notifications stored under one class id. TopicManager loads them into the shared
 * messages list, which MessageAdapter renders and the listener classes of this package edit.
 * onCreate builds the whole layout in code and loads the first batch. It then adds a "查看过去的消息"
 * footer when the newest notification is unread, or otherwise turns on pull-to-load at once. Older
 * batches come from loadMore, which passes the last row's sequence to TopicManager; once a call
 * adds nothing, it swaps pull-to-load for a "没有更多" footer. Tapping a row opens the detail screen,
 * and a long press offers deletion through showDeleteMenu.
 */
package com.zalmevia.im.activity.cm.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.Notification2;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.upload.ImageUploader;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.ActionBar;
import com.zalmevia.im.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;
import org.darkgem.imageloader.render.SimpleRender;

/**
 * Shows the notifications stored for one class id. Each row is a Triple: first is the notification, second
 * the message it refers to, and third the comment object read for comment notifications.
 */
public class CmMessageActivity extends BaseActivity {
    /**
     * Set to the activity itself at the start of onCreate, before the adapter, the dialogs and the
     * time formatting read it.
     */
    Context context;


    private ActionBar actionBar;
    /**
     * Package-visible so that HistoryClickListener and MenuItemListener can remove footers from
     * the list and read rows from it.
     */
    XListView listView;
    private LinearLayout emptyView;

    /**
     * Becomes true only when the first loaded row holds an unread notification. onCreate then
     * shows the history footer instead of enabling pull-to-load.
     */
    private boolean showHistoryBtn = false;

    /**
     * Passes the class id under the "PARAM_CLS_ID" extra, the same key onCreate reads back.
     */
    public static void start(Activity activity, String clsId) {
        Intent i = new Intent(activity, CmMessageActivity.class);
        i.putExtra("PARAM_CLS_ID", clsId);
        activity.startActivity(i);
    }

    /**
     * Built once in onCreate over the messages list. ClearConfirmListener calls its setItems and
     * MenuItemListener calls its removeItem.
     */
    MessageAdapter adapter;

    /**
     * Appends rows to messages and never replaces them. With true it asks TopicManager with -1.
     * With false it asks with lastId and skips the call while lastId is still negative. Example:
     * right after onCreate lastId is -1, so a false call adds nothing until loadMore has set
     * lastId. Afterwards the right action-bar button is disabled exactly when the list holds no
     * rows.
     */
    private void loadMessages(boolean autoLoadOlderMsg) {
        if (autoLoadOlderMsg) {
            messages.addAll(TopicManager.loadMessageItems(clsId, -1));
        } else {
            if (lastId >= 0) {
                messages.addAll(TopicManager.loadMessageItems(clsId, lastId));
            }
        }
        if (messages.size() == 0) {
            actionBar.setRightDisable(true);
        } else {
            actionBar.setRightDisable(false);
        }
    }

    /**
     * Sequence of the last row's notification, written by loadMore just before each older-batch
     * request. A value of -1 means no such request has been made yet.
     */
    int lastId = -1;

    /**
     * Read from the start intent in onCreate, and used for every TopicManager load and for the
     * detail screen.
     */
    String clsId;
    /**
     * The single row list shared by the adapter and the listeners. loadMessages appends to it,
     * ClearConfirmListener clears it and removeItem deletes from it. The adapter holds this same
     * object, so a change shows after notifyDataSetChanged.
     */
    List<Triple<Notification2, Message2, Comment>> messages = new LinkedList<Triple<Notification2, Message2, Comment>>();

    /**
     * Binds each Triple to an item_cm_message row showing the sender's avatar and name, a line
     * chosen by notification type, a relative time and a preview of the referenced message.
     */
    final class MessageAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        List<Triple<Notification2, Message2, Comment>> items;
        /**
         * headOptions draws avatars through RoundedRender(10000), and imageOptions draws message
         * thumbnails through SimpleRender. Both cache in memory and have their own default
         * drawable.
         */
        DisplayImageOptions headOptions, imageOptions;

        public MessageAdapter(Context context,
                              List<Triple<Notification2, Message2, Comment>> messages) {
            this.context = context;
            this.items = messages;
            inflater = LayoutInflater.from(context);

            headOptions = new DisplayImageOptions.Builder(context).setCacheInMemory(true)
                    .setRender(new RoundedRender(10000))
                    .setImgDefaultId(R.drawable.im_default_head).build();

            imageOptions = new DisplayImageOptions.Builder(context).setCacheInMemory(true)
                    .setRender(new SimpleRender())
                    .setImgDefaultId(R.drawable.im_default_img).build();
        }

        /**
         * Removes by index from the held list, which is the activity's messages list, so the
         * activity and the adapter stay in step.
         */
        public final void removeItem(int position) {
            items.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Callers pass the activity's messages list again after changing it; the
         * notifyDataSetChanged call is what makes the change appear.
         */
        public final void setItems(
                List<Triple<Notification2, Message2, Comment>> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public final long getItemId(int pos) {
            return pos;
        }

        @Override
        public final View getView(int pos, View convertView,
                                  final ViewGroup parent) {
            final Triple<Notification2, Message2, Comment> item = items.get(pos);
            if (item.first == null || item.second == null) {
                return null;
            }

            View v;
            // A recycled row keeps the last row's text, colours and visibility, so every branch
            // below sets all of them again.
            if (convertView == null) {
                v = inflater.inflate(R.layout.item_cm_message, null);
            } else {
                v = convertView;
            }
            ImageView imageView = (ImageView) ViewCache.findViewCached(v, R.id.iv_head);
            TextView tvName = (TextView) ViewCache.findViewCached(v, R.id.tv_name);
            TextView tvContent = (TextView) ViewCache.findViewCached(v, R.id.tv_content);
            ImageView likeImg = (ImageView) ViewCache.findViewCached(v, R.id.iv_like);

            TextView tvReadTime = (TextView) ViewCache.findViewCached(v, R.id.tv_time);
            ImageView reviewImg = (ImageView) ViewCache.findViewCached(v, R.id.iv_thumbnail);
            TextView reviewTv = (TextView) ViewCache.findViewCached(v, R.id.tv_thumbnail);

            String userId = item.first.fromUserId;

            {
                UserInfo usr = ContactsRepository.getInstance(context).getUsr(userId);
                String headIcon = usr != null ? usr.getImg() : "";
                ImageLoader.getInstance().displayImage(headIcon, imageView, headOptions);

                // 显示发不显示班级设置的昵称，
                // 没有班级设置的昵称就显示全局的昵称，
                // 更没有姓名就显示user Id
                String name;
                ClassMember clsUsr = ContactsRepository.getInstance(context).findClsUsr(item.first.userId, userId, false);
                if (clsUsr != null) {
                    name = clsUsr.getName();
                } else if (usr != null) {
                    name = usr.getName();
                } else {
                    name = userId;
                }
                tvName.setText(name);
            }


            // Picks the middle line by notification type. COMMENT shows the comment text and LIKE
            // shows only the like icon. AT shows a fixed mention text, and any other type shows
            // empty text. Each branch sets the visibility of both views.
            switch (item.first.type) {
                case COMMENT: {
                    // content stays null unless there is a comment with a TEXT payload that is not
                    // null. A missing comment, another payload type or a null payload all give the
                    // grey deleted placeholder.
                    String content = null;
                    if (item.third != null) {
                        Comment comment = (Comment) item.third;
                        switch (comment.payloadType) {
                            case TEXT:
                                Comment.TextPayload tp = (Comment.TextPayload) comment.payload;
                                if (tp != null) {
                                    content = tp.getText();
                                }
                                break;
                            default: {
                                content = null;
                            }
                        }
                    }
                    if (content == null) {
                        tvContent.setText("这条评论已删除 ");
                        tvContent.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    } else {
                        tvContent.setText(content);
                        // "#00000000" is fully transparent, which removes the grey left by a
                        // placeholder on a recycled row.
                        tvContent.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    tvContent.setVisibility(View.VISIBLE);
                    likeImg.setVisibility(View.GONE);
                    break;
                }
                case LIKE: {
                    likeImg.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.GONE);
                    break;
                }
                case AT: {
                    tvContent.setText("同时提到了你");
                    tvContent.setBackgroundColor(Color.parseColor("#00000000"));
                    tvContent.setVisibility(View.VISIBLE);
                    likeImg.setVisibility(View.GONE);
                    break;
                }
                default:
                    tvContent.setText("");
                    tvContent.setBackgroundColor(Color.parseColor("#00000000"));
                    tvContent.setVisibility(View.VISIBLE);
                    likeImg.setVisibility(View.GONE);
            }

            {
                // The label is a day part followed by a clock part, both taken from the
                // notification timestamp in the default time zone.
                long ts = item.first.timestamp;
                String relDate = null;
				Calendar now = Calendar.getInstance();
				now.setTimeInMillis(System.currentTimeMillis());
				Calendar msgDate = Calendar.getInstance();
				msgDate.setTimeInMillis(ts);
				// Years are compared first because DAY_OF_YEAR differences only mean something
				// within one calendar year. For another year the month is printed 1-based as
				// year-month-day.
				if (now.get(Calendar.YEAR) != msgDate.get(Calendar.YEAR)) {
					relDate = String.format("%s-%s-%s", msgDate.get(Calendar.YEAR),
							msgDate.get(Calendar.MONTH) + 1,
							msgDate.get(Calendar.DAY_OF_MONTH));
				} else {
					// Examples: a difference of 0, 1 or 2 days gives 今天, 昨天 or 前天. A difference of
					// 4 falls to the default branch below.
					switch (now.get(Calendar.DAY_OF_YEAR) - msgDate.get(Calendar.DAY_OF_YEAR)) {
						case 0:
							relDate = "今天";
							break;
						case 1:
							relDate = "昨天";
							break;
						case 2:
							relDate = "前天";
							break;
						default: {
							// Shows the weekday name only when both dates share WEEK_OF_YEAR and
							// lie under 7 days apart, and shows the full date otherwise. Example:
							// message day 96 and today day 100 in the same week give a weekday
							// name. Message day 90 gives a difference of 10, so the full date is
							// shown.
							if (now.get(Calendar.WEEK_OF_YEAR) != msgDate.get(Calendar.WEEK_OF_YEAR)
									|| now.get(Calendar.DAY_OF_YEAR) - msgDate.get(Calendar.DAY_OF_YEAR) >= 7) {
								relDate = String.format("%s-%s-%s", msgDate.get(Calendar.YEAR),
										msgDate.get(Calendar.MONTH) + 1,
										msgDate.get(Calendar.DAY_OF_MONTH));
							} else {
								// The seven cases cover every DAY_OF_WEEK value, so relDate is set
								// on this path.
								switch (msgDate.get(Calendar.DAY_OF_WEEK)) {
									case Calendar.SUNDAY:
										relDate = "星期天";
										break;
									case Calendar.MONDAY:
										relDate = "星期一";
										break;
									case Calendar.TUESDAY:
										relDate = "星期二";
										break;
									case Calendar.WEDNESDAY:
										relDate = "星期三";
										break;
									case Calendar.THURSDAY:
										relDate = "星期四";
										break;
									case Calendar.FRIDAY:
										relDate = "星期五";
										break;
									case Calendar.SATURDAY:
										relDate = "星期六";
										break;
								}
							}
						}
					}
				}

				StringBuilder sb = new StringBuilder();
				// In 12-hour mode the hour is prefixed with 上午 before noon and 下午 from noon on.
				// HOUR 0 is shown as 12. Example: 13:05 gives "下午 1:05" and 00:30 gives "上午
				// 12:30". In 24-hour mode 13:05 stays "13:05".
				if (!DateFormat.is24HourFormat(context)) {
					if (msgDate.get(Calendar.HOUR_OF_DAY) < 12) {
						sb.append("上午");
					} else {
						sb.append("下午");
					}
					sb.append(" ");
					sb.append(String.format("%d:%02d",
							msgDate.get(Calendar.HOUR) == 0 ? 12 : msgDate
									.get(Calendar.HOUR),
							msgDate.get(Calendar.MINUTE)));
				} else {
					sb.append(String.format("%02d:%02d",
							msgDate.get(Calendar.HOUR_OF_DAY),
							msgDate.get(Calendar.MINUTE)));
				}

				String relDateTime = sb.toString();
				if (relDate != null)
					relDateTime = relDate + " " + relDateTime;
				tvReadTime.setText(relDateTime);
			}

            // 显示评论的缩略图
            {
                String text = "";
                Uri img = null;
                // An IMAGE message offers its first image, turned into a thumbnail URL by
                // ImageUploader, and a TEXT message offers its text. Other types leave text "" and
                // img null, so the else branch below sets the same views once more.
                switch (item.second.contentType) {
                    case IMAGE: {
                        Message2.RichContent richContent = (Message2.RichContent) item.second.content;
                        if (richContent != null) {
                            List<Uri> images = richContent.getImages();
                            if (images != null && images.size() > 0) {
                                img = images.get(0);
                            }
                        }
                        break;
                    }
                    case TEXT: {
                        Message2.TextContent textContent = (Message2.TextContent) item.second.content;
                        if (textContent != null) {
                            text = textContent.getText();
                        }
                        break;
                    }
                    default: {
                        reviewTv.setText("");
                        reviewImg.setVisibility(View.GONE);
                        reviewTv.setVisibility(View.VISIBLE);
                    }
                }
                // An image wins whenever one was found. Otherwise the text view shows, which for
                // an IMAGE message without images means empty text.
                if (img != null) {
                    ImageLoader.getInstance().displayImage(
                            ImageUploader.getInstance(context).toThumbnailUrl(img.toString()), reviewImg, imageOptions);
                    reviewImg.setVisibility(View.VISIBLE);
                    reviewTv.setVisibility(View.GONE);
                } else {
                    reviewTv.setText(text);
                    reviewImg.setVisibility(View.GONE);
                    reviewTv.setVisibility(View.VISIBLE);
                }
            }
            return v;
        }
    }

    /**
     * Created on the first long press and reused afterwards; only its listener is replaced on each
     * call.
     */
    OperatorDialog operateMenu;

    /**
     * The position arrives already reduced by one by ItemLongClickListener. A new MenuItemListener
     * is attached on each call, so the shared menu always acts on the row pressed last.
     */
    public final void showDeleteMenu(int position) {
        if (operateMenu == null) {
            operateMenu = new OperatorDialog.Builder(context).create();
            List<Integer> operations = new ArrayList<Integer>();
            operations.add(R.string.operate_delete);
            // The menu holds a single entry, the delete string, and MenuItemListener handles only
            // operation 0.
            operateMenu.setOperations(operations);
            operateMenu.hideTitle();
        }
        operateMenu.setOperatorListener(new MenuItemListener(this, position));
        operateMenu.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = CmMessageActivity.this;
        {
            Context context = this;
            LinearLayout content = new LinearLayout(context);
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.setBackgroundColor(getResources().getColor(R.color.bg_white));
            content.setOrientation(LinearLayout.VERTICAL);
            {
                ActionBar actionBar = new ActionBar(this);
                // The views get ids here and are fetched again by id after setContentView. Until
                // then the local actionBar and listView shadow the fields.
                actionBar.setId(R.id.actionbar);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 44));
                actionBar.setLayoutParams(lp);
                actionBar.setTitle("消息");
                actionBar.setLeftImg(R.drawable.im_back_btn);
                actionBar.setRightText("清空");
                content.addView(actionBar);
            }
            {
                XListView listView = new XListView(this);
                listView.setId(R.id.lv_cm_msg_my_message_msg);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                listView.setLayoutParams(lp);
                // A cache hint of 0 and a transparent selector stop the list from drawing its own
                // scroll and press backgrounds.
                listView.setCacheColorHint(0);
                listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                listView.setVerticalScrollBarEnabled(false);
                listView.setDividerHeight(0);
                content.addView(listView);
            }
            {
                LinearLayout ll = new LinearLayout(context);
                ll.setId(R.id.ll_cm_msg_my_message_empty);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                ll.setLayoutParams(lp);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setBackgroundColor(Color.WHITE);
                // Starts hidden. setEmptyView later lets the list show it whenever the adapter
                // reports no rows.
                ll.setVisibility(View.GONE);
                {
                    ImageView emptyIv = new ImageView(context);
                    LinearLayout.LayoutParams iulp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 100),
                            DensityUtils.dpToPx(context, 100));
                    iulp.setMargins(0, DensityUtils.dpToPx(context, 139), 0, 0);
                    iulp.gravity = Gravity.CENTER_HORIZONTAL;
                    emptyIv.setLayoutParams(iulp);
                    emptyIv.setImageResource(R.drawable.im_no_res_img);
                    ll.addView(emptyIv);
                }
                {
                    TextView emptyTv = new TextView(context);
                    LinearLayout.LayoutParams tulp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    tulp.setMargins(0, DensityUtils.dpToPx(context, 10), 0, 0);
                    tulp.gravity = Gravity.CENTER_HORIZONTAL;
                    emptyTv.setLayoutParams(tulp);
                    emptyTv.setTextColor(Color.parseColor("#999999"));
                    emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    emptyTv.setText("还没有消息");
                    ll.addView(emptyTv);
                }
                content.addView(ll);
            }

            setContentView(content);
        }


        actionBar = (ActionBar) findViewById(R.id.actionbar);
        listView = (XListView) findViewById(R.id.lv_cm_msg_my_message_msg);
        emptyView = (LinearLayout) findViewById(R.id.ll_cm_msg_my_message_empty);

        // Read under the same key that start writes.
        clsId = getIntent().getStringExtra("PARAM_CLS_ID");
        if (!StringUtils.isNotEmpty(clsId)) {
            finish();
        }

        // Loads the first batch into messages before the adapter is built over that list.
        loadMessages(true);

        listView.setEmptyView(emptyView);
        listView.setPullRefreshEnable(false);

        adapter = new MessageAdapter(context, messages);

        // Only the first row is checked. If its notification is unread, older history stays behind
        // a footer button instead of pull-to-load.
        if (messages != null && messages.size() > 0) {
            Triple<Notification2, Message2, Comment> lastNotif = messages.get(0);
            if (lastNotif != null && lastNotif.first != null && !lastNotif.first.read) {
                showHistoryBtn = true;
            }
        }

        if (showHistoryBtn) {
            // Pull-to-load stays off until the footer is tapped. HistoryClickListener then removes
            // the footer and calls enableLoadMore and loadMore.
            listView.setPullLoadEnable(false);

            {
                LinearLayout historyBtn = new LinearLayout(this);
                historyBtn.setId(R.id.ll_cm_msg_my_message_history_btn);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                historyBtn.setLayoutParams(lp);
                historyBtn.setOrientation(LinearLayout.VERTICAL);
                historyBtn.setFocusable(false);
                {
                    View divider = new View(this);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 0.5f));
                    divider.setLayoutParams(llp);
                    divider.setBackgroundColor(getResources().getColor(R.color.widget_border_color));
                    historyBtn.addView(divider);
                }
                {
                    TextView tv = new TextView(this);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 41));
                    tv.setLayoutParams(llp);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText("查看过去的消息");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    // The text turns #4AB4FF when pressed or focused. The empty state array
                    // matches every other state, so it goes last, because ColorStateList uses the
                    // first matching entry.
                    int[][] states = new int[3][];
                    int[] colors = new int[3];
                    states[0] = new int[]{android.R.attr.state_pressed};
                    colors[0] = Color.parseColor("#4AB4FF");
                    states[1] = new int[]{android.R.attr.state_focused};
                    colors[1] = Color.parseColor("#4AB4FF");
                    states[2] = new int[0];
                    colors[2] = Color.parseColor("#999999");
                    ColorStateList csl = new ColorStateList(states, colors);
                    tv.setTextColor(csl);
                    historyBtn.addView(tv);
                }


                // Added before setAdapter further down, the order that older ListView versions
                // require for footer views.
                listView.addFooterView(historyBtn);

                historyBtn.setOnClickListener(new HistoryClickListener(this, historyBtn));
            }
        } else {
            // With no unread first row, pull-to-load is available from the start.
            enableLoadMore();
        }


        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));

        actionBar.setOnClickListener(new ActionBarListener(this));
    }

    /**
     * Builds a full-width 0.5dp line in widget_border_color, like the dividers that onCreate and
     * loadMore build inline.
     */
    final static class DividerFactory {
        public static View createDivider(Context context) {
            View divider = new View(context);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 0.5f));
            divider.setLayoutParams(llp);
            divider.setBackgroundColor(context.getResources().getColor(R.color.widget_border_color));
            return divider;
        }
    }

    /**
     * Turns on pull-to-load and routes the list's load-more callback to loadMore through
     * XListRefreshListener. It is called from onCreate or from the history footer.
     */
    public final void enableLoadMore() {
        listView.setPullLoadEnable(true);
        listView.setListener(new XListRefreshListener(this));
    }

    /**
     * Needs at least one row, because get(size - 1) on an empty list throws
     * IndexOutOfBoundsException. The last row's sequence becomes lastId, the next batch is
     * appended and the counts are compared. Example: with 20 rows whose last sequence is 57,
     * lastId becomes 57. If 10 rows come back, 30 differs from 20 and stopLoadMore ends the
     * spinner. A later call that adds nothing takes the branch below.
     */
    public final void loadMore() {
        Notification2 notif = messages.get(messages.size() - 1).first;
        int oldCount = messages.size();
        int newCount = messages.size();
        if (notif != null) {
            lastId = notif.sequence;
            loadMessages(false);
            adapter.setItems(messages);
            newCount = messages.size();
        }
        // Equal counts, including a last row with no notification, end paging: pull-to-load goes
        // off and a "没有更多" footer is appended.
        if (oldCount == newCount) {
            listView.setPullLoadEnable(false);

            {
                LinearLayout footer = new LinearLayout(this);
                footer.setId(R.id.lv_cm_msg_my_message_msg);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                footer.setLayoutParams(lp);
                footer.setOrientation(LinearLayout.VERTICAL);
                {
                    View divider = new View(this);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 0.5f));
                    divider.setLayoutParams(llp);
                    divider.setBackgroundColor(getResources().getColor(R.color.widget_border_color));
                    footer.addView(divider);
                }
                {
                    TextView tv = new TextView(this);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 41));
                    tv.setLayoutParams(llp);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText("没有更多");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tv.setTextColor(Color.parseColor("#999999"));
                    footer.addView(tv);
                }
                listView.addFooterView(footer);
            }
            // Refreshes the adapter with the unchanged list after the footer has been added.
            adapter.setItems(messages);
        } else {
            listView.stopLoadMore();
        }
    }
}
