/*
 * Dispatches taps reported from topic rows. The row position arrives as node and selects the
 * (message, like set, comments) triple from the activity's topicItems; the extra values differ by
 * action. A tap opens a member card, the image browser or the comment input, or toggles a like.
 * Deletes are handed to dialogs whose listener classes do the work.
 */
package com.zalmevia.im.activity.cm.main;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.cls.ClsCardMemberCardActivity;
import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;
import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener.TopicAction;
import com.zalmevia.im.activity.image.MultiImageBrowserActivity;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog.AlertDialogBuilder;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.Message2.RichContent;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.util.Triple;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

final class ItemActionHandler implements TopicActionListener {
	final CmMainListAdapter adapter;

	ItemActionHandler(CmMainListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onAction(TopicAction action, Object node, Object... values) {
		// node must be a boxed Integer; the cast unboxes it, so any other object fails here.
		final int position = (int) node;
		final Triple<Message2, LinkedHashSet<String>, List<Comment>> item = this.adapter.activity.topicItems
				.get(position);
		switch (action) {
		case HEAD_USR_AVATAR:
		case HEAD_USR_NAME: {
			ClsCardMemberCardActivity.start(adapter.activity, item.first.topic,
					item.first.groupId);
			break;
		}
		case HEAD_DELETE: {
			AlertDialogBuilder builder = new AlertDialogBuilder(adapter.activity);
			builder.message = "确定删除该动态？";
			SimpleAlertDialog dialog = builder
					.setNegativeButton("取消", new CancelDialogListener(this))
					.setPositiveButton("删除",
							new DeleteConfirmListener(this, item)).create();
			// Touching outside closes the dialog without deleting anything.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			break;
		}
		case TOPIC_EXTRA_FUNCTION_IMAGE: {
			// Only IMAGE topics are cast to RichContent, and a null or empty image list opens
			// nothing.
			if (item.first.contentType == Message2.ContentType.IMAGE) {
				final RichContent richContent = (RichContent) item.first.content;
				if (richContent != null && richContent.getImages() != null
						&& richContent.getImages().size() > 0) {
					MultiImageBrowserActivity.start(adapter.activity,
							richContent.getImages(), (Integer) values[0]);
				}
			}
			break;
		}
		case TOPIC_LIKE: {
			// Works as a toggle: if the current account id is already in the row's like set, the
			// tap unlikes, otherwise it likes. The set itself is not changed here.
			boolean hasBeenLike = item.second.contains(AppEnvironment
					.getInstance(adapter.activity).getAccountId());
			if (hasBeenLike) {
				TopicManager.getInstance(adapter.activity).unlikeTopic(
						item.first.groupId, item.first.senderId);
			} else {
				TopicManager.getInstance(adapter.activity).likeTopic(
						item.first.groupId, item.first.senderId);
			}
			break;
		}
		case TOPIC_COMMENT: {
			adapter.activity.showCommentInput(item, (Integer) values[0], null);
			break;
		}
		case LC_LIKE_USR:
		case LC_COMMENT_SEND_USR:
		case LC_COMMENT_RECV_USR: {
			ClsCardMemberCardActivity.start(adapter.activity,
					(String) values[0], item.first.groupId);
			break;
		}
		case LC_COMMENT_TEXT: {
			// Takes the author of the first comment whose targetId equals values[0]. If none
			// matches, targetId stays null, the ownership check fails and the input opens with a
			// null target. Example: values[0] "c7" and a comment with targetId "c7" and author
			// "u1" give targetId "u1".
			String toUserId = (String) values[0];
			String targetId = null;
			for (Comment comment : item.third) {
				if (toUserId.equals(comment.targetId)) {
					targetId = comment.author;
					break;
				}
			}
			// Own comment: offer deletion; otherwise reply to its author
			if (AppEnvironment.getInstance(adapter.activity).getAccountId()
					.equals(targetId)) {
				OperatorDialog messagesDialog = new OperatorDialog(
						adapter.activity);
				List<Integer> operations = new LinkedList<Integer>();
				// Delete is added first because CommentDeleteListener deletes only on operation 0;
				// anything else just closes the sheet.
				operations.add(R.string.cls_moment_delete_comment);
				operations.add(R.string.cancel_btn);
				messagesDialog.setOperations(operations);
				messagesDialog.hideTitle();
				messagesDialog
						.setOperatorListener(new CommentDeleteListener(this,
								item, toUserId, messagesDialog));
				messagesDialog.show();
			} else {
				// On this path values[1] must be an Integer, and it goes to showCommentInput
				// together with the found author.
				adapter.activity
						.showCommentInput(item, (Integer) values[1], targetId);
			}
			break;
		}
		default:
			break;
		}
	}
}
