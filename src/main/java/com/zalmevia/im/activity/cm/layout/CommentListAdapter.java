/*
 * Feeds a list of comments under a topic, drawing each comment as one line of styled text inside a
 * recycled FrameLayout. For each row, the author id and an optional reply-target id are turned
 * into display names, wrapped in clickable spans, and followed by the text payload. The spans and
 * the row click listener read this adapter's listener and callbackTag fields when clicked, not
 * when bound, so setListener and setCallbackTag take effect on rows already shown. The keyword
 * field is passed to every class-member name lookup.
 */
package com.zalmevia.im.activity.cm.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Comment.TextPayload;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.emoji.EmojiconTextView;

import java.util.LinkedList;
import java.util.List;

/**
 * <h5>动态评论列表的适配器</h5>
 */
final class CommentListAdapter extends BaseAdapter {

	Context context = null;
	/**
	 * This list is never null: it starts empty, and setComments swaps a null argument for an empty
	 * list, so getCount then returns 0.
	 */
	List<Comment> comments = new LinkedList<Comment>();
	TopicActionListener listener;
	Object callbackTag;
	String keyword;

	public CommentListAdapter(Context context) {
		this.context = context;
	}

	public final void setListener(TopicActionListener listener) {
		this.listener = listener;
	}

	public final void setCallbackTag(Object callbackTag) {
		this.callbackTag = callbackTag;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final void setComments(List<Comment> comments) {
		this.comments = comments == null ? new LinkedList<Comment>() : comments;
	}

	@Override
	public final int getCount() {
		return comments.size();
	}

	@Override
	public final Object getItem(int position) {
		// getView reads items straight from comments, so it does not rely on getItem or getItemId.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The row is built only when no recycled view is supplied. The inner text view gets id
		// 1000 so that the lookup at the end of getView finds it on both new and reused rows.
		if (convertView == null) {
			FrameLayout layout = new FrameLayout(context);
			convertView = layout;
			layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView textView = new EmojiconTextView(context);
			textView.setId(1000);
			FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			linearParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 3));
			textView.setLayoutParams(linearParams);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(14);
			textView.setTextColor(Color.parseColor("#999999"));
			// LinkMovementMethod is what lets the ClickableSpans added below receive taps; without
			// it the spans would draw but not respond.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			// Pressed and focused states share one highlight color. Other states have no drawable,
			// so the row background is empty then.
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#CCCCCC")));
			background.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(Color.parseColor("#CCCCCC")));
			textView.setBackgroundDrawable(background);
			layout.addView(textView);
		}
		Comment comment = comments.get(position);
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
		String usrFlag = comment.author;
		String usrName = usrFlag;
		// Names are resolved in order: a class member found with the current keyword wins, then a
		// user from getUsr, and otherwise the raw author id is shown as is.
		ClassMember isMember = ContactsRepository.getInstance(context).findClsUsr(keyword, comment.author, null);
		if (isMember != null) {
			usrName = isMember.getName();
		} else {
			UserInfo isFriend = ContactsRepository.getInstance(context).getUsr(comment.author);
			if (isFriend != null)
				usrName = isFriend.getName();
		}
		spanBuilder.append(usrName);
		spanBuilder.setSpan(new SendUserSpan(this, comment), 0, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// When pinned is true, summary is read as a second user id and shown as the reply target,
		// resolved the same way as the author.
		if (comment.pinned) {
			usrFlag = comment.summary;
			usrName = usrFlag;
			isMember = ContactsRepository.getInstance(context).findClsUsr(keyword, comment.summary, null);
			if (isMember != null) {
				usrName = isMember.getName();
			} else {
				UserInfo isFriend = ContactsRepository.getInstance(context).getUsr(comment.summary);
				if (isFriend != null)
					usrName = isFriend.getName();
			}
			spanBuilder.append(" 回复 ");
			// Example: author "Ann" gives length 3, and the four-character separator brings it to
			// 7, so start is 6. Appending "Bob" makes length 10, so the reply span covers indices
			// 6 to 10, which is the separator's last space plus the name.
			int start = spanBuilder.length() - 1;
			spanBuilder.append(usrName);
			spanBuilder.setSpan(new ReplyUserSpan(this, comment), start, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The colon is always appended, even when the payload type is unknown.
		spanBuilder.append(": ");
		switch (comment.payloadType) {
		case TEXT:
			// A null payload or null text leaves nothing after the colon. Any payload type other
			// than TEXT shows a fixed placeholder label instead.
			TextPayload textPayload = (TextPayload) comment.payload;
			if (textPayload != null)
				spanBuilder.append(textPayload.getText() == null ? "" : textPayload.getText());
			break;
		default:
			spanBuilder.append("未知类型");
		}
		TextView textView = ((TextView) ViewCache.findViewCached(convertView, 1000));
		textView.setText(spanBuilder);
		// A new listener is attached on every bind so a recycled row reports the comment it now
		// shows, not the one it was built for.
		textView.setOnClickListener(new CommentTextClickListener(this, textView, comment));
		return convertView;
	}
}
