/*
 * Binds a chat conversation's messages to ListView rows, one row per message in list order.
 * getItemViewType sorts each message into one of sixteen view types by its content class, by
 * whether it was sent or received, and, in class sessions, by whether the sender is a non-plain
 * class member. getView inflates the layout for that type only when it is not given a recycled
 * row. It then fills a time header, avatar, nickname and a type-specific body, and wires click and
 * long-click listeners that hold a reference back to this adapter. All rows share the message
 * list, the session type and peer id, the own user's info and four image option sets.
 */
package com.zalmevia.im.activity.chat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.cls.ClsCardActivity;
import com.zalmevia.im.activity.card.friend.FriendCardActivity;
import com.zalmevia.im.activity.card.ps.PsCardActivity;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.io.self.model.SelfInfo;
import com.zalmevia.im.io.upload.ImageUploader;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.CardContent;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;
import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.io.xim.message.content.NewsContent;
import com.zalmevia.im.io.xim.message.content.PlainTextContent;
import com.zalmevia.im.io.xim.message.content.TextContent;
import com.zalmevia.im.io.xim.message.content.VoiceContent;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.BadgeView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public final class ChatMessageAdapter extends BaseAdapter {
	/**
	 * View type ids returned by getItemViewType and switched on in getView. They must stay within
	 * 0..15 because getViewTypeCount reports 16, and ListView rejects types outside that range.
	 */
	private final static int TYPE_SYSTEM_TIP = 0;
	private final static int TYPE_SEND_TEXT = 1;
	private final static int TYPE_SEND_PIC = 2;
	private final static int TYPE_SEND_CARD = 3;
	private final static int TYPE_SEND_VOICE = 4;

	/**
	 * Received types for a sender who is not a non-plain class member; they use the default
	 * layouts.
	 */
	private final static int TYPE_RECEIVED_PRI_TEXT = 5;
	private final static int TYPE_RECEIVED_PRI_PIC = 6;
	private final static int TYPE_RECEIVED_PRI_CARD = 7;
	private final static int TYPE_RECEIVED_PRI_VOICE = 8;

	/**
	 * Received types chosen when isClsMember is true for the sender; they inflate the teacher
	 * layouts.
	 */
	private final static int TYPE_RECEIVED_P2G_TEXT = 9;
	private final static int TYPE_RECEIVED_P2G_PIC = 10;
	private final static int TYPE_RECEIVED_P2G_CARD = 11;
	private final static int TYPE_RECEIVED_P2G_VOICE = 12;

	/**
	 * Only received TextContent and NewsContent map to these; the same contents with any other
	 * direction fall through to TYPE_UNHANDLED.
	 */
	private final static int TYPE_RECEIVED_PS_IMG_TXT = 13;
	private final static int TYPE_RECEIVED_PS_MULTI_IMG_TXT = 14;
	private final static int TYPE_UNHANDLED = 15;

	/**
	 * Predicate over message content handed in through the constructor and kept in the filter
	 * field.
	 */
	interface MessageFilter {
		boolean accept(MessageContent content);
	}

	/**
	 * Backing list for every position-based method. setMessages replaces it with the caller's own
	 * list, so it is not always the LinkedList created in the constructor.
	 */
	List<Message2> messages;
	LayoutInflater inflater;
	Activity activity;
	MessageFilter filter;
	/**
	 * Never assigned in the shown code, so it stays null unless set from elsewhere in the package.
	 */
	OperatorDialog supportHelper;
	SessionType chatType;
	String chatId;

	/**
	 * Read once in the constructor and used for the avatar of every sent message.
	 */
	SelfInfo selfInfo;
	/**
	 * Built once per adapter and reused for every row: head avatars, message pictures,
	 * public-service avatars and class icons respectively.
	 */
	DisplayImageOptions headOptions, imageOptions, psOptions, classOptions;

	public ChatMessageAdapter(MessageFilter filter, Activity activity,
			SessionType type, String peerId) {
		super();
		this.activity = activity;
		this.messages = new LinkedList<Message2>();
		this.inflater = LayoutInflater.from(this.activity);
		this.filter = filter;
		chatType = type;
		chatId = peerId;
		// Captured at construction, so sent-message avatars come from whatever this call returned
		// then.
		selfInfo = SelfManager.getInstance(this.activity).getSelf();
		// Rounded head avatars that fall back to the default head drawable.
		headOptions = new DisplayImageOptions.Builder(this.activity)
				.setCacheInMemory(true).setRender(new RoundedRender(10000))
				.setImgDefaultId(R.drawable.im_default_head).build();

		// Message pictures are requested at 240 by 240 with the default image drawable as
		// fallback; the multi-article cover also uses these options.
		imageOptions = new DisplayImageOptions.Builder(this.activity)
				.setCacheInMemory(true)
				.setImgDefaultId(R.drawable.im_default_img).setHeight(240)
				.setWidth(240).build();

		// Public-service avatars and public-service card images: 240 by 240, rounded, with the
		// public-service default drawable.
		psOptions = new DisplayImageOptions.Builder(this.activity)
				.setCacheInMemory(true).setHeight(240).setWidth(240)
				.setRender(new RoundedRender(10000))
				.setImgDefaultId(R.drawable.im_ps_default_l).build();

		// Class card icons, rounded, with the class default icon drawable.
		classOptions = new DisplayImageOptions.Builder(this.activity)
				.setCacheInMemory(true).setRender(new RoundedRender(10000))
				.setImgDefaultId(R.drawable.im_class_default_icon).build();
	}

	/**
	 * 传入一个名片视图 将一个角标附加到该视图上
	 */
	private void attachCardBadge(View convertView) {
		// Looks up the plain ImageView once, before any BadgeView replaces it in the cache.
		ImageView avatarView = (ImageView) ViewCache.findViewCached(
				convertView, R.id.iv_card_img);
		BadgeView badgeView = new BadgeView(activity,
				R.drawable.im_ps_card_badge);
		// The badge is laid over the avatar and sits at its bottom-right corner, shifted by the
		// negative margin of -8.
		badgeView.setTargetView(avatarView);
		badgeView.setBadgeGravity(Gravity.BOTTOM | Gravity.RIGHT);
		badgeView.setBadgeMargin(0, 0, -8, 0);
		// Overwrites the cache entry for iv_card_img with the BadgeView. From then on every
		// card-row lookup of that id yields the BadgeView, which is why getView casts to BadgeView
		// and reaches the image through getTarget(). This must run exactly once, right after
		// inflation, before those lookups.
		ViewCache.cacheView(convertView, R.id.iv_card_img, badgeView);
	}

	private void setLongClickHandler(View targetView, boolean copy,
			Message2 message) {
		// The copy flag is passed as true only for the text rows, sent and received; picture,
		// voice, card and unknown rows pass false.
		targetView.setOnLongClickListener(new MessageLongClickListener(this,
				copy, message));
	}

	/**
	 * 打开图片浏览界面
	 */
	void openImageBrowser(int position, String peerId, SessionType type) {
		// Passes the row position together with the total message count, which includes messages
		// of every kind, not only images.
		ChatImageBrowserActivity.start(activity, peerId, type, position,
				messages.size());
	}

	/**
	 * 按名片类型打开对应的名片界面
	 */
	void openCard(CardContent.CardType cardType, String cardId) {
		// UNKNOWN_CARD and any other type fall to the default branch, so tapping such a card opens
		// nothing.
		switch (cardType) {
		case PRI_CARD:
			FriendCardActivity.start(activity, cardId,
					FriendCardActivity.FromSource.CHAT);
			break;
		case CLS_CARD:
			ClsCardActivity.start(activity, cardId);
			break;
		case PS_CARD:
			// Public-service cards are opened with the flag set to false.
			PsCardActivity.start(activity, cardId, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the position of the message with this local id, or -1 if no message has it. The scan
	 * runs from the newest end backwards, so recently appended messages are found first. It reads
	 * through getItem, which tolerates a null list.
	 */
	public int indexOfMessageId(int id) {
		Message2 item;
		for (int i = this.getCount() - 1; i >= 0; --i) {
			item = (Message2) this.getItem(i);
			if (item != null && item.getLocalId() == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Skips any message whose local id already appears, using a linear scan. A null item
	 * throws. None of these mutators call notifyDataSetChanged; the caller must do so.
	 */
	public void addMessageIfAbsent(Message2 item) {
		// Costs O(n) per insert because indexOfMessageId walks the whole list when the id is
		// absent.
		int index = indexOfMessageId(item.getLocalId());
		if (index == -1) {
			messages.add(item);
		}
	}

	/**
	 * 直接舍弃，重新设置消息
	 * 
	 * @param items
	 *            消息列表
	 */
	public void setMessages(List<Message2> items) {
		// Empties the previous list object before the swap, so anyone else still holding that list
		// sees it cleared. The adapter then keeps the caller's list itself, not a copy, and later
		// changes the caller makes show up here.
		this.messages.clear();
		this.messages = items;
	}

	/**
	 * 移除指定位置的消息
	 * 
	 * @param index
	 *            指定位置的消息
	 */
	public void removeMessageAt(int index) {
		// An index outside 0..size-1 is silently ignored instead of throwing.
		if (index < messages.size() && index >= 0) {
			messages.remove(index);
		}

	}

	/**
	 * 向首部添加一条消息
	 */
	public void prependMessage(Message2 item) {
		// Inserting at 0 moves every existing message down by one position, so positions taken
		// earlier, such as in indexOfMessageId results, are off by one afterwards.
		messages.add(0, item);
	}

	/**
	 * True only in a class session when the sender is found among the class members and has a type
	 * other than PLAIN. In every other session type it returns false without a lookup.
	 */
	private boolean isClsMember(String userId) {
		// getView calls getItemViewType twice per row, and ListView calls it as well, so this
		// repository lookup runs several times for each received class message.
		if (chatType == SessionType.CLS) {
			ClassMember member = ContactsRepository
					.getInstance(this.activity).findClsUsr(chatId, userId,
							false);
			if (member != null && member.getType() != ClassMember.MemberType.PLAIN) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public void showResendDialog(final Message2 message) {
		// Confirming runs a DeleteConfirmListener bound to the message, and cancelling runs a
		// DismissDialogListener.
		SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(
				activity);
		builder.message = "是否要重新发送？";
		builder.setPositiveButton("确认", new DeleteConfirmListener(this, message));
		builder.setNegativeButton("取消", new DismissDialogListener(this));
		builder.create().show();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a negative position or one at or past the end, instead of throwing.
		if (messages != null && position >= 0 && messages.size() > position) {
			return messages.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of TYPE_ constants, 0 through 15.
		return 16;
	}

	@Override
	public int getItemViewType(int position) {
		// Unlike getItem, this has no bounds check and throws on a bad position.
		Message2 msgItem = messages.get(position);
		// The instanceof tests run in order, so if a content class extends another one checked
		// here, the first test that matches decides the type.
		if (msgItem.getContent() instanceof PlainTextContent) {
			// Only an explicit SEND direction counts as sent; any other direction is treated as
			// received in these four branches.
			if (msgItem.getDirection() == Message2.Direction.SEND) {
				return TYPE_SEND_TEXT;
			} else {
				if (this.isClsMember(msgItem.getPeerId())) {
					return TYPE_RECEIVED_P2G_TEXT;
				} else {
					return TYPE_RECEIVED_PRI_TEXT;
				}
			}
		} else if (msgItem.getContent() instanceof VoiceContent) {
			if (msgItem.getDirection() == Message2.Direction.SEND) {
				return TYPE_SEND_VOICE;
			} else {
				if (this.isClsMember(msgItem.getPeerId())) {
					return TYPE_RECEIVED_P2G_VOICE;
				} else {
					return TYPE_RECEIVED_PRI_VOICE;
				}
			}
		} else if (msgItem.getContent() instanceof ImageContent) {
			if (msgItem.getDirection() == Message2.Direction.SEND) {
				return TYPE_SEND_PIC;
			} else {
				if (this.isClsMember(msgItem.getPeerId())) {
					return TYPE_RECEIVED_P2G_PIC;
				} else {
					return TYPE_RECEIVED_PRI_PIC;
				}
			}
		} else if (msgItem.getContent() instanceof CardContent) {
			if (msgItem.getDirection() == Message2.Direction.SEND) {
				return TYPE_SEND_CARD;
			} else {
				if (this.isClsMember(msgItem.getPeerId())) {
					return TYPE_RECEIVED_P2G_CARD;
				} else {
					return TYPE_RECEIVED_PRI_CARD;
				}
			}
		} else if (msgItem.getContent() instanceof FriendRequestContent) {
			// Friend-request content becomes a system tip whatever its direction.
			return TYPE_SYSTEM_TIP;
		} else if (msgItem.getContent() instanceof TextContent) {
			// The public-service types require RECEIVE explicitly; anything else drops through to
			// TYPE_UNHANDLED.
			if (msgItem.getDirection() == Message2.Direction.RECEIVE) {
				return TYPE_RECEIVED_PS_IMG_TXT;
			}
		} else if (msgItem.getContent() instanceof NewsContent) {
			if (msgItem.getDirection() == Message2.Direction.RECEIVE) {
				return TYPE_RECEIVED_PS_MULTI_IMG_TXT;
			}
		}
		return TYPE_UNHANDLED;
	}

	/**
	 * 生成聊天时间的显示文字：日期部分（今天省略）加上时间部分
	 */
	private static String formatChatDateTime(Activity activity, long time) {
		// The date part stays null for today, so only the time is shown.
		String date = null;
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(time);
		// A different calendar year always gets the full year-month-day form, even for a message
		// from the day before.
		if (now.get(Calendar.YEAR) != target.get(Calendar.YEAR)) {
			date = String.format("%s年%s月%s日",
					Integer.valueOf(target.get(Calendar.YEAR)),
					Integer.valueOf(target.get(Calendar.MONTH) + 1),
					Integer.valueOf(target.get(Calendar.DAY_OF_MONTH)));
		} else {
			// The day difference is today's day-of-year minus the target's. For example, day 100
			// now and day 99 for the target gives 1 and the label "昨天". A future timestamp gives a
			// negative difference and goes to the default branch.
			switch (now.get(Calendar.DAY_OF_YEAR)
					- target.get(Calendar.DAY_OF_YEAR)) {
			case 0:
				date = null;
				break;
			case 1:
				date = "昨天";
				break;
			case 2:
				date = "前天";
				break;
			default:
				// A weekday name is shown only if the target falls in the same WEEK_OF_YEAR and is
				// fewer than 7 days back. For example, Thursday now and Monday of the same week
				// gives a difference of 3 and "星期一". How weeks split depends on the Calendar
				// locale's first day of week.
				if (now.get(Calendar.WEEK_OF_YEAR) != target
						.get(Calendar.WEEK_OF_YEAR)
						|| now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) >= 7) {
					date = String.format("%s月%s日",
							Integer.valueOf(target.get(Calendar.MONTH) + 1),
							Integer.valueOf(target.get(Calendar.DAY_OF_MONTH)));
					break;
				}
				switch (target.get(Calendar.DAY_OF_WEEK)) {
				case Calendar.SUNDAY:
					date = "星期天";
					break;
				case Calendar.MONDAY:
					date = "星期一";
					break;
				case Calendar.TUESDAY:
					date = "星期二";
					break;
				case Calendar.WEDNESDAY:
					date = "星期三";
					break;
				case Calendar.THURSDAY:
					date = "星期四";
					break;
				case Calendar.FRIDAY:
					date = "星期五";
					break;
				case Calendar.SATURDAY:
					date = "星期六";
					break;
				default:
					break;
				}
				break;
			}
		}
		StringBuilder builder = new StringBuilder();
		// Follows the device's 12/24-hour setting.
		if (!DateFormat.is24HourFormat(activity)) {
			// Morning or afternoon is decided from HOUR_OF_DAY, which runs 0–23.
			if (target.get(Calendar.HOUR_OF_DAY) < 12) {
				builder.append("上午");
			} else {
				builder.append("下午");
			}
			builder.append(" ");
			// HOUR runs 0–11, so 0 is shown as 12. For example, 00:07 becomes "上午 12:07" and 13:05
			// becomes "下午 1:05".
			builder.append(String.format("%d:%02d",
					Integer.valueOf(target.get(Calendar.HOUR) == 0 ? 12
							: target.get(Calendar.HOUR)),
					Integer.valueOf(target.get(Calendar.MINUTE))));
		} else {
			// 24-hour form pads both fields, so 9:05 becomes "09:05".
			builder.append(String.format("%02d:%02d",
					Integer.valueOf(target.get(Calendar.HOUR_OF_DAY)),
					Integer.valueOf(target.get(Calendar.MINUTE))));
		}
		String timeText = builder.toString();
		// The date label and the time are joined with a single space, for example "昨天 13:05".
		return date == null ? timeText : date + " " + timeText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Unlike getItem, this throws if the position is out of range.
		final Message2 message = messages.get(position);
		// Only fresh rows are inflated. A recycled convertView is reused as is, which relies on
		// ListView passing back only views of the same view type.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case TYPE_SYSTEM_TIP:
				// Inflating with a null parent means the layout's root layout params are not
				// applied against the list.
				convertView = inflater.inflate(R.layout.item_chat_system_tip,
						null);
				break;
			case TYPE_SEND_TEXT:
				convertView = inflater.inflate(R.layout.item_chat_sent_text,
						null);
				break;
			case TYPE_SEND_PIC:
				convertView = inflater.inflate(R.layout.item_chat_sent_image,
						null);
				break;
			case TYPE_SEND_CARD:
				convertView = inflater.inflate(R.layout.item_chat_sent_card,
						null);
				// Card layouts need the badge wrapper cached now; the card branches below cast the
				// iv_card_img lookup to BadgeView.
				attachCardBadge(convertView);
				break;
			case TYPE_SEND_VOICE:
				convertView = inflater.inflate(R.layout.item_chat_sent_voice,
						null);
				break;
			case TYPE_RECEIVED_PRI_TEXT:
				convertView = inflater.inflate(
						R.layout.item_chat_received_text_default, null);
				break;
			case TYPE_RECEIVED_PRI_PIC:
				convertView = inflater.inflate(
						R.layout.item_chat_received_image_default, null);
				break;
			case TYPE_RECEIVED_PRI_CARD:
				convertView = inflater.inflate(
						R.layout.item_chat_received_card_default, null);
				attachCardBadge(convertView);
				break;
			case TYPE_RECEIVED_PRI_VOICE:
				convertView = inflater.inflate(
						R.layout.item_chat_received_voice_default, null);
				break;

			case TYPE_RECEIVED_P2G_TEXT:
				convertView = inflater.inflate(
						R.layout.item_chat_received_text_teacher, null);
				break;
			case TYPE_RECEIVED_P2G_PIC:
				convertView = inflater.inflate(
						R.layout.item_chat_received_image_teacher, null);
				break;
			case TYPE_RECEIVED_P2G_CARD:
				convertView = inflater.inflate(
						R.layout.item_chat_received_card_teacher, null);
				attachCardBadge(convertView);
				break;
			case TYPE_RECEIVED_P2G_VOICE:
				convertView = inflater.inflate(
						R.layout.item_chat_received_voice_teacher, null);
				break;
			case TYPE_RECEIVED_PS_IMG_TXT:
				convertView = inflater.inflate(
								R.layout.item_chat_received_ps_img_txt_default, null);
				break;
			case TYPE_RECEIVED_PS_MULTI_IMG_TXT:
				convertView = inflater.inflate(
						R.layout.item_chat_received_ps_multi_img_txt_default, null);
				break;
			default:
				convertView = inflater.inflate(
						R.layout.item_chat_received_unknow_default, null);
				break;
			}
		}
		// Layouts without tv_time yield null here, and the header step is skipped.
		TextView tvTime = (TextView) ViewCache.findViewCached(convertView,
				R.id.tv_time);
		if (tvTime != null) {
			long itemTime = message.getUpdateTime();
			// The first row always shows its time. Each later row shows it only when more than 3
			// minutes (180000 ms) have passed since the previous message. For example, 10:00:00
			// then 10:03:01 is a 181000 ms gap, so the header is shown; exactly 180000 ms keeps it
			// hidden.
			if (position == 0) {
				tvTime.setVisibility(View.VISIBLE);
			} else {
				long previousTime = messages.get(position - 1)
						.getUpdateTime();
				if ((itemTime - previousTime) > 3 * 60 * 1000) {
					tvTime.setVisibility(View.VISIBLE);
				} else {
					tvTime.setVisibility(View.GONE);
				}
			}
			// Visibility is set in every branch above, so a recycled header never keeps a stale
			// state; text is only formatted when the header is visible.
			if (tvTime.getVisibility() == View.VISIBLE) {
				tvTime.setText(formatChatDateTime(
						this.activity, message.getUpdateTime()));
			}
		}

		ImageView ivAvatar = (ImageView) ViewCache.findViewCached(convertView,
				R.id.iv_avatar);
		if (ivAvatar != null) {
			if (message.getDirection() == Message2.Direction.SEND) {
				// Sent rows always use the own avatar from selfInfo.
				ImageLoader.getInstance().displayImage(selfInfo.avatar, ivAvatar,
						headOptions);
			} else {
				switch (chatType) {
				// Public-service sessions load the image using the PsInfo's title field. If no
				// PsInfo is found, a null URL is passed with the same options.
				case PS: {
					PsInfo psinfo = PsManager.getInstance(this.activity)
							.queryPsInfo(message.getPeerId(), null);
					if (psinfo != null) {
						ImageLoader.getInstance().displayImage(psinfo.title,
								ivAvatar, psOptions);
					} else {
						ImageLoader.getInstance().displayImage((String) null, ivAvatar,
								psOptions);
					}
				}
					break;
				default: {
					// Every other session type looks up the sender's user info and loads its
					// image, or passes a null URL when the user is unknown.
					UserInfo userInfo = ContactsRepository.getInstance(
							this.activity).getUsr(message.getPeerId());
					if (userInfo != null) {
						ImageLoader.getInstance().displayImage(
								userInfo.getImg(), ivAvatar,
								headOptions);
					} else {
						ImageLoader.getInstance().displayImage((String) null, ivAvatar,
								headOptions);
					}
				}
					break;
				}
			}
			// Every avatar, sent or received, gets a CardOpenClickListener for its message.
			ivAvatar.setOnClickListener(new CardOpenClickListener(this, message));
		}

		TextView nick = (TextView) ViewCache.findViewCached(convertView,
				R.id.tv_nick);
		// The nickname is filled only for received messages in discussion or class sessions whose
		// layout has tv_nick.
		if (message.getDirection() != Message2.Direction.SEND
				&& (chatType == SessionType.DIS || chatType == SessionType.CLS)
				&& nick != null) {
			nick.setVisibility(View.VISIBLE);
			String remark = null;
			// Names are tried in order: the group member's name, then the friend's name, then the
			// user's name. The raw peer id is the last resort, so the label is never left blank.
			if (chatType == SessionType.DIS) {
				DiscussionMember discussionMember = ContactsRepository
						.getInstance(this.activity).findDisUsr(chatId,
								message.getPeerId(), null);
				if (discussionMember != null) {
					remark = discussionMember.getName();
				}
			} else if (chatType == SessionType.CLS) {
				ClassMember classMember = ContactsRepository
						.getInstance(this.activity).findClsUsr(chatId,
								message.getPeerId(), null);
				if (classMember != null) {
					remark = classMember.getName();
				}
			}
			if (remark == null) {
				Friend fri = ContactsRepository.getInstance(this.activity)
						.findFri(message.getPeerId(), (Boolean) null);
				if (fri != null) {
					remark = fri.getName();
				}
			}

			if (remark == null) {
				UserInfo userInfo = ContactsRepository.getInstance(
						this.activity).getUsr(message.getPeerId());
				if (userInfo != null) {
					remark = userInfo.getName();
				}
			}
			nick.setText(remark == null ? message.getPeerId() : remark);
		}

		TextView tvMessage;
		switch (getItemViewType(position)) {
		case TYPE_SYSTEM_TIP:
			tvMessage = (TextView) ViewCache.findViewCached(convertView,
					R.id.tv_message);
			// System tips are only ever FriendRequestContent, because getItemViewType assigns
			// TYPE_SYSTEM_TIP for that class alone.
			FriendRequestContent requestContent = (FriendRequestContent) (message
					.getContent());
			FriendRequestContent.RequestDetail requestDetail = requestContent.getDetail();
			SpannableString actionText = new SpannableString(
					requestContent.getText());
			if (requestDetail != null) {
				switch (requestDetail.requestType) {
				case NEW_FRIEND: {
					FriendCardLinkSpan friendCardLinkSpan = new FriendCardLinkSpan(
							this, requestDetail);
					// The span covers requestDetail.start to end. Per Android's Spannable
					// contract, bounds outside the text length make setSpan throw.
					actionText.setSpan(friendCardLinkSpan, requestDetail.start, requestDetail.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
					break;
				default:
					break;
				}
			}
			// A link movement method is what lets spans in a TextView receive taps; without it the
			// span would not react to a tap.
			tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
			tvMessage.setText(actionText);
			break;
		case TYPE_SEND_TEXT:
			tvMessage = (TextView) ViewCache.findViewCached(convertView,
					R.id.tv_message);
			ImageView ivFailResend = (ImageView) ViewCache.findViewCached(
					convertView, R.id.iv_fail_resend);
			ProgressBar pbLoad = (ProgressBar) ViewCache.findViewCached(
					convertView, R.id.progress_load);
			tvMessage
					.setText(((PlainTextContent) (message.getContent())).getText());
			// SENDING shows the spinner and FAILED shows the resend icon. Any other state hides
			// only the spinner and leaves the resend icon as the recycled row had it.
			if (message.getState() == Message2.SendState.SENDING) {
				pbLoad.setVisibility(View.VISIBLE);
				ivFailResend.setVisibility(View.GONE);
			} else if (message.getState() == Message2.SendState.SENT) {
				pbLoad.setVisibility(View.GONE);
				ivFailResend.setVisibility(View.GONE);
			} else if (message.getState() == Message2.SendState.FAILED) {
				pbLoad.setVisibility(View.GONE);
				ivFailResend.setVisibility(View.VISIBLE);
			} else {
				pbLoad.setVisibility(View.GONE);
			}
			// The click listener is attached only while the icon is not GONE.
			if (ivFailResend.getVisibility() != View.GONE) {
				ivFailResend.setOnClickListener(new MessageBubbleClickListener(
						this, message));
			}
			// Text bubbles pass copy=true to the long-click handler.
			setLongClickHandler(tvMessage, true, message);

			break;
		case TYPE_SEND_PIC:
			ImageView pivFailResend = (ImageView) ViewCache.findViewCached(
					convertView, R.id.iv_fail_resend);
			ProgressBar pbLoad1 = (ProgressBar) ViewCache.findViewCached(
					convertView, R.id.progress_load);
			ImageView ivPicture = (ImageView) ViewCache.findViewCached(
					convertView, R.id.iv_picture);
			if (message.getState() == Message2.SendState.SENDING) {
				pbLoad1.setVisibility(View.VISIBLE);
				pivFailResend.setVisibility(View.GONE);
			} else if (message.getState() == Message2.SendState.SENT) {
				pbLoad1.setVisibility(View.GONE);
				pivFailResend.setVisibility(View.GONE);
			} else if (message.getState() == Message2.SendState.FAILED) {
				pbLoad1.setVisibility(View.GONE);
				pivFailResend.setVisibility(View.VISIBLE);
			} else {
				pbLoad1.setVisibility(View.GONE);
			}
			// The cast is safe because getItemViewType chose this type from an ImageContent check;
			// the null test covers a missing content.
			ImageContent imgContent = (ImageContent) message.getContent();
			if (imgContent != null) {
				String remoteUrl = null;
				// Without a thumbnail URI, a drawable URI for the default image is loaded instead.
				if (imgContent.getThumbnailUri() != null) {
					remoteUrl = imgContent.getThumbnailUri()
							.toString();
				} else {
					remoteUrl = "drawable://" + R.drawable.im_default_img;
				}
				ImageLoader.getInstance().displayImage(remoteUrl, ivPicture,
						imageOptions);
				// Tapping the picture and tapping the failure icon attach different listener
				// classes, both bound to the same message.
				ivPicture
						.setOnClickListener(new MessageResendClickListener(
								this, message));
				if (pivFailResend.getVisibility() != View.GONE) {
					pivFailResend
							.setOnClickListener(new MessageAvatarClickListener(
									this, message));
				}
			}
			setLongClickHandler(ivPicture, false, message);
			break;
		case TYPE_SEND_VOICE:
			ImageView ivVoice = (ImageView) ViewCache.findViewCached(
					convertView, R.id.iv_voice);
			TextView tvVoiceLength = (TextView) ViewCache.findViewCached(
					convertView, R.id.tv_voice_length);
			ImageView ivFailResend2 = (ImageView) ViewCache.findViewCached(
					convertView, R.id.iv_fail_resend);
			View llVoice = ViewCache.findViewCached(convertView,
					R.id.ll_voice);
			ProgressBar pbLoad3 = (ProgressBar) ViewCache.findViewCached(
					convertView, R.id.progress_load);
			if (message.getState() == Message2.SendState.SENDING) {
				pbLoad3.setVisibility(View.VISIBLE);
				ivFailResend2.setVisibility(View.GONE);
			} else if (message.getState() == Message2.SendState.SENT) {
				pbLoad3.setVisibility(View.GONE);
				ivFailResend2.setVisibility(View.GONE);
			} else if (message.getState() == Message2.SendState.FAILED) {
				pbLoad3.setVisibility(View.GONE);
				ivFailResend2.setVisibility(View.VISIBLE);
			} else {
				pbLoad3.setVisibility(View.GONE);
			}
			VoiceContent voiceContent = (VoiceContent) message.getContent();

			// Padding is one space per second of duration, capped at 30, placed after the duration
			// text. For example, 45 seconds gives "45''" followed by 30 spaces, and 5 seconds
			// gives 5 spaces.
			int len = voiceContent.getDuration();
			if(len >30) {
				len = 30;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(voiceContent.getDuration()).append("''");
			for (int i=0;i < len ; ++i) {
				sb.append(" ");
			}
			tvVoiceLength.setText(sb);
			// A new VoicePlayer is made on each bind, tied to this message and this row's voice
			// icon.
			llVoice.setOnClickListener(new VoicePlayer(this.activity, message,
					ivVoice));
			if (ivFailResend2.getVisibility() != View.GONE) {
				ivFailResend2
						.setOnClickListener(new MessageClickListener(this,
								message));
			}
			setLongClickHandler(llVoice, false, message);

			break;
		case TYPE_SEND_CARD:
			// The card rows use the same SENDING, SENT and FAILED visibility rules as the text and
			// picture rows.
			CardContent ccContent = (CardContent) message.getContent();
			if (ccContent != null) {
				ImageView cifFailResend = (ImageView) ViewCache
						.findViewCached(convertView, R.id.iv_fail_resend);
				ProgressBar cpbLoad = (ProgressBar) ViewCache.findViewCached(
						convertView, R.id.progress_load);
				// This cast depends on attachCardBadge having replaced the cached iv_card_img
				// entry when the row was inflated.
				BadgeView cbvCardView = (BadgeView) ViewCache
						.findViewCached(convertView, R.id.iv_card_img);
				TextView ctvCardName = (TextView) ViewCache.findViewCached(
						convertView, R.id.tv_card_name);
				LinearLayout cLayout = (LinearLayout) ViewCache.findViewCached(
						convertView, R.id.card);
				if (message.getState() == Message2.SendState.SENDING) {
					cpbLoad.setVisibility(View.VISIBLE);
					cifFailResend.setVisibility(View.GONE);
				} else if (message.getState() == Message2.SendState.SENT) {
					cpbLoad.setVisibility(View.GONE);
					cifFailResend.setVisibility(View.GONE);
				} else if (message.getState() == Message2.SendState.FAILED) {
					cpbLoad.setVisibility(View.GONE);
					cifFailResend.setVisibility(View.VISIBLE);
				} else {
					cpbLoad.setVisibility(View.GONE);
				}

				if (cifFailResend.getVisibility() != View.GONE) {
					cifFailResend
							.setOnClickListener(new MessageContentClickListener2(
									this, message));
				}
				// Only public-service cards show the badge; every other card type calls
				// setBadgeCancel, which matters because rows are recycled. Every known type shows
				// getUserId() as the card name.
				switch (ccContent.getCardType()) {
				case PRI_CARD: {
					cbvCardView.setBadgeCancel();
					ImageLoader.getInstance().displayImage(
							ccContent.getAvatarUrl(),
							(ImageView) cbvCardView.getTarget(), headOptions);
					ctvCardName.setText(ccContent
							.getUserId());
					break;
				}
				case PS_CARD: {
					cbvCardView.setBadge();
					// An empty avatar URL falls back to a drawable URI so the public-service
					// default image is shown.
					if (TextUtils.isEmpty(ccContent.getAvatarUrl())) {
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.im_default_img,
								(ImageView) cbvCardView.getTarget(), psOptions);
						ctvCardName.setText(ccContent
								.getUserId());
					} else {
						ImageLoader.getInstance().displayImage(
								ccContent.getAvatarUrl(),
								(ImageView) cbvCardView.getTarget(), psOptions);
						ctvCardName.setText(ccContent
								.getUserId());
					}

					break;
				}
				case CLS_CARD: {
					cbvCardView.setBadgeCancel();
					if (TextUtils.isEmpty(ccContent.getAvatarUrl())) {
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.im_class_default_icon,
								(ImageView) cbvCardView.getTarget(),
								classOptions);
					} else {
						ImageLoader.getInstance().displayImage(
								ccContent.getAvatarUrl(),
								(ImageView) cbvCardView.getTarget(),
								classOptions);
					}
					ctvCardName.setText(ccContent
							.getUserId());
					break;
				}
				// Unknown cards get a null image URL and a fixed placeholder label.
				case UNKNOWN_CARD: {
					cbvCardView.setBadgeCancel();
					ImageLoader.getInstance().displayImage((String) null,
							(ImageView) cbvCardView.getTarget(), headOptions);
					ctvCardName.setText("[未知类型名片]");
					break;
				}
				default:
					break;

				}
				// Tapping the card body attaches an AttachmentClickListener bound to the card
				// content, not to the message.
				cLayout.setOnClickListener(new AttachmentClickListener(
						this, ccContent));
				setLongClickHandler(cLayout, false, message);
			}
			break;
		case TYPE_RECEIVED_PS_IMG_TXT:
			View rlTxtImg = ViewCache
					.findViewCached(convertView, R.id.ll_content);
			TextView tvTitle = (TextView) ViewCache.findViewCached(
					convertView, R.id.tv_title);
			ImageView ivImg = (ImageView) ViewCache.findViewCached(
					convertView, R.id.iv_img);
			TextView tvText = (TextView) ViewCache.findViewCached(convertView,
					R.id.tv_text);
			// The title, image and quote are each shown or hidden on every bind, so a recycled row
			// never keeps fields from an earlier message.
			TextContent textContent = (TextContent) message.getContent();
			if (textContent.getText() != null) {
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(textContent.getText());
			} else {
				tvTitle.setVisibility(View.GONE);
			}
			// getFormat() is treated as an image address and converted with toThumbnailUrl before
			// loading; no options are passed here.
			if (textContent.getFormat() != null) {
				ivImg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						ImageUploader.getInstance(this.activity)
								.toThumbnailUrl(textContent.getFormat()), ivImg);
			} else {
				ivImg.setVisibility(View.GONE);
			}
			// With an image, the body text is limited to 2 lines ending in an ellipsis; without
			// one, both settings are reset to unlimited and no ellipsis.
			if (textContent.getFormat() != null) {
				tvText.setMaxLines(2);
				tvText.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				tvText.setMaxLines(Integer.MAX_VALUE);
				tvText.setEllipsize(null);
			}
			if (textContent.getQuote() != null) {
				tvText.setVisibility(View.VISIBLE);
				tvText.setText(textContent.getQuote());
			} else {
				tvText.setVisibility(View.GONE);
			}
			rlTxtImg.setOnClickListener(new FileMessageClickListener(this,
					textContent));
			break;
		case TYPE_RECEIVED_PS_MULTI_IMG_TXT:
			ImageView ivMainImg = (ImageView) ViewCache.findViewCached(
					convertView, R.id.iv_main_img);

			TextView tvMainTitle = (TextView) ViewCache.findViewCached(
					convertView, R.id.tv_main_title);
			View flMainImgTxt = ViewCache.findViewCached(convertView,
					R.id.fl_main_img_txt);
			ListView lvSub = (ListView) ViewCache.findViewCached(convertView, R.id.lv_sub);
			NewsContent newsContent = (NewsContent) message.getContent();
			// With a null or empty article list nothing in the row is rebound, so a recycled row
			// keeps its earlier content.
			if (newsContent.getArticles() != null && newsContent.getArticles().size() > 0) {
				List<NewsContent.Article> articles = newsContent.getArticles();
				// The first article fills the main cover and title.
				NewsContent.Article article = articles.get(0);
				String url = article.coverUrl;
				if (url != null) {
					url = ImageUploader.getInstance(activity)
							.toThumbnailUrl(url);
				}
				ImageLoader.getInstance().displayImage(url, ivMainImg,
						imageOptions);
				tvMainTitle.setText(article.title);

				flMainImgTxt.setOnClickListener(new FileItemClickListener(this,
						article));
				// The sub-list is shown only when there is more than one article. The sub-adapter
				// receives the whole article list, including the first article.
				if(articles.size()>1) {
					lvSub.setVisibility(View.VISIBLE);
					ReceivedMultiImgAdapter multiAdapter = new ReceivedMultiImgAdapter(this, articles);
					lvSub.setAdapter(multiAdapter);
					// Each bind sets a 1 pixel divider in the color "#CCCCCC".
					lvSub.setDivider(new ColorDrawable(Color.parseColor("#CCCCCC")));
					lvSub.setDividerHeight(1);
					lvSub.invalidate();
				}else {
					lvSub.setVisibility(View.GONE);
				}
			}
			break;
		// Default and teacher text layouts bind identically; only the inflated layout differs.
		case TYPE_RECEIVED_PRI_TEXT:
		case TYPE_RECEIVED_P2G_TEXT:
			tvMessage = (TextView) ViewCache.findViewCached(convertView,
					R.id.tv_message);
			tvMessage
					.setText(((PlainTextContent) message.getContent()).getText());
			setLongClickHandler(tvMessage, true, message);
			break;
		case TYPE_RECEIVED_PRI_PIC:
		case TYPE_RECEIVED_P2G_PIC:
			ImageView ivPictureMsg = (ImageView) ViewCache.findViewCached(
					convertView, R.id.iv_picture);
			ImageContent imgContent2 = (ImageContent) message.getContent();
			if (imgContent2 != null) {
				// Defaults to the image drawable URI and switches to the thumbnail URI only when
				// one exists.
				String thumbUrl = "drawable://" + R.drawable.im_default_img;
				if (imgContent2.getThumbnailUri() != null) {
					thumbUrl = imgContent2.getThumbnailUri().toString();
				}
				ImageLoader.getInstance().displayImage(thumbUrl, ivPictureMsg,
						imageOptions);
				ivPictureMsg
						.setOnClickListener(new MessageContentClickListener(
								this, message));
			}
			setLongClickHandler(ivPictureMsg, false, message);
			break;
		// Received cards follow the same rules as sent cards, minus the send state, and the card
		// tap uses AttachmentOpenClickListener.
		case TYPE_RECEIVED_P2G_CARD:
		case TYPE_RECEIVED_PRI_CARD:
			CardContent ccContent2 = (CardContent) message.getContent();
			if (ccContent2 != null) {
				BadgeView cbvCardView2 = (BadgeView) ViewCache
						.findViewCached(convertView, R.id.iv_card_img);
				TextView ctvCardName2 = (TextView) ViewCache.findViewCached(
						convertView, R.id.tv_card_name);
				LinearLayout cLayout2 = (LinearLayout) ViewCache.findViewCached(
						convertView, R.id.card);
				switch (ccContent2.getCardType()) {
				case PRI_CARD: {
					cbvCardView2.setBadgeCancel();
					ImageLoader.getInstance().displayImage(
							ccContent2.getAvatarUrl(),
							(ImageView) cbvCardView2.getTarget(), headOptions);
					ctvCardName2.setText(ccContent2
							.getUserId());
					break;
				}
				case PS_CARD: {
					cbvCardView2.setBadge();
					if (TextUtils.isEmpty(ccContent2.getAvatarUrl())) {
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.im_default_img,
								(ImageView) cbvCardView2.getTarget(), psOptions);
						ctvCardName2.setText(ccContent2
								.getUserId());
					} else {
						ImageLoader.getInstance().displayImage(
								ccContent2.getAvatarUrl(),
								(ImageView) cbvCardView2.getTarget(), psOptions);
						ctvCardName2.setText(ccContent2
								.getUserId());
					}
					break;
				}
				case CLS_CARD: {
					cbvCardView2.setBadgeCancel();
					if (TextUtils.isEmpty(ccContent2.getAvatarUrl())) {
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.im_class_default_icon,
								(ImageView) cbvCardView2.getTarget(),
								classOptions);
					} else {
						ImageLoader.getInstance().displayImage(
								ccContent2.getAvatarUrl(),
								(ImageView) cbvCardView2.getTarget(),
								classOptions);
					}
					ctvCardName2.setText(ccContent2
							.getUserId());
					break;
				}
				case UNKNOWN_CARD: {
					cbvCardView2.setBadgeCancel();
					ImageLoader.getInstance().displayImage((String) null,
							(ImageView) cbvCardView2.getTarget(), headOptions);
					ctvCardName2.setText("[未知类型名片]");
					break;
				}
				default:
					break;
				}
				cLayout2.setOnClickListener(new AttachmentOpenClickListener(
						this, ccContent2));
				setLongClickHandler(cLayout2, false, message);
			}
			break;
		case TYPE_RECEIVED_PRI_VOICE:
		case TYPE_RECEIVED_P2G_VOICE:
			ImageView ivVoice2 = (ImageView) ViewCache.findViewCached(
					convertView, R.id.iv_voice);
			TextView tvVoiceLength2 = (TextView) ViewCache.findViewCached(
					convertView, R.id.tv_voice_length);
			TextView tvNewVoice = (TextView) ViewCache.findViewCached(
					convertView, R.id.tv_new_voice);
			VoiceContent voiceContent2 = (VoiceContent) message.getContent();
			int duration = voiceContent2.getDuration();
			int len2 = duration;
			if (len2 > 30) {
				len2 = 30;
			}
			// Received voice rows put the padding spaces before the duration, the reverse of the
			// sent rows. The cap is the same: 30 spaces for 30 seconds or more.
			StringBuffer sb2 = new StringBuffer();
			for (int i = 0; i < len2; ++i) {
				sb2.append(" ");
			}
			sb2.append(duration).append("''");
			tvVoiceLength2.setText(sb2);
			// The unread marker is shown only for messages not yet played (bit 0x2). ReadConfirmClickListener is
			// given the marker and the player so a tap can act on both.
			if (!message.getFlags().isBitTwoSet()) {
				tvNewVoice.setVisibility(View.VISIBLE);
			} else {
				tvNewVoice.setVisibility(View.GONE);
			}
			VoicePlayer voicePlayer = new VoicePlayer(this.activity, message,
					ivVoice2);
			View llVoice2 = ViewCache.findViewCached(convertView,
					R.id.ll_voice);
			// The tap listener gets the message, the unread marker and the player, so a single tap
			// can handle both the marker and playback.
			llVoice2.setOnClickListener(new ReadConfirmClickListener(this,
					message, tvNewVoice, voicePlayer));
			setLongClickHandler(llVoice2, false, message);
			break;
		case TYPE_UNHANDLED:
			// The unknown layout needs a tv_message view; the same unknown layout is also inflated
			// for any type that reaches the inflation switch's default branch.
			tvMessage = (TextView) ViewCache.findViewCached(convertView, R.id.tv_message);
			tvMessage.setText(R.string.unknown_message);
			setLongClickHandler(tvMessage, false, message);
			break;
		default:
			break;
		}
		return convertView;
	}

}
