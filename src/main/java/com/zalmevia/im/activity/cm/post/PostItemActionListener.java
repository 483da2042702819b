/*
 * Turns taps inside a post row into actions; arg0 is always the row position in the activity's
 * items, and args carry values specific to each action. Avatar and name taps open member cards,
 * the delete button asks for confirmation, and image taps open the browser. Like toggles depending
 * on whether the current account is in the liker set, and comment taps either offer to delete
 * one's own comment or open the reply panel. All changes go through TopicManager, and items is
 * never edited here.
 */
package com.zalmevia.im.activity.cm.post;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.cls.ClsCardMemberCardActivity;
import com.zalmevia.im.activity.image.MultiImageBrowserActivity;
import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.Message2.ContentType;
import com.zalmevia.im.io.cm.message.Message2.RichContent;
import com.zalmevia.im.util.Triple;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

final class PostItemActionListener implements TopicActionListener {

	final PostListAdapter adapter;

	PostItemActionListener(PostListAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onAction(TopicAction action, Object arg0, Object... args) {
		// arg0 must be an Integer row index within items, or the cast or get throws.
		int position = (Integer)arg0;
		Triple<Message2, LinkedHashSet<String>, List<Comment>> postInfo = adapter.activity.items.get(position);

		switch(action) {
			case HEAD_USR_AVATAR:
			case HEAD_USR_NAME:
				// start CM member card activity
				ClsCardMemberCardActivity.start(adapter.activity, postInfo.first.topic, postInfo.first.groupId);
				break;
			case HEAD_DELETE:
				// alert confirm
				SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(adapter.activity);
				builder.message = "确定删除该动态？";
				// Cancel only dismisses, while the positive button removes the post through
				// DeleteConfirmListener; a touch outside the dialog also cancels it.
				SimpleAlertDialog confirm = builder.setNegativeButton("取消", new CancelDialogListener(this)).setPositiveButton("删除", new DeleteConfirmListener(this, postInfo)).create();
				confirm.setCanceledOnTouchOutside(true);
				confirm.show();
				break;
			case TOPIC_EXTRA_FUNCTION_IMAGE:
				if(postInfo.first.contentType == ContentType.IMAGE) {
					// start image browser activity
					RichContent imageContent = (RichContent)postInfo.first.content;
					// Only image posts with a non-empty image list open the browser; args[0], an
					// Integer from the row, is passed along with the images.
					if(imageContent != null && imageContent.getImages() != null && imageContent.getImages().size() > 0) {
						MultiImageBrowserActivity.start(adapter.activity, imageContent.getImages(), (Integer)args[0]);
					}
				}
				break;
			case TOPIC_LIKE:
				// second holds the ids of accounts that liked the post, so if the current account
				// is in it the tap unlikes, otherwise it likes.
				if(postInfo.second.contains(AppEnvironment.getInstance(adapter.activity).getAccountId())) {
					// cancel like
					TopicManager.getInstance(adapter.activity).unlikeTopic(postInfo.first.groupId, postInfo.first.senderId);
				} else {
					// like
					TopicManager.getInstance(adapter.activity).likeTopic(postInfo.first.groupId, postInfo.first.senderId);
				}
				break;
			case TOPIC_COMMENT:
				// show input box for reply
				adapter.activity.showReplyInput(postInfo, (Integer)args[0], null);
				break;
			case LC_LIKE_USR:
			case LC_COMMENT_SEND_USR:
			case LC_COMMENT_RECV_USR:
				// start CM member card activity
				ClsCardMemberCardActivity.start(adapter.activity, (String)args[0], postInfo.first.groupId);
				break;
			case LC_COMMENT_TEXT:
				String commentId = (String)args[0];

				String authorId = null;
				// Finds the author by matching commentId against each comment's targetId; if
				// nothing matches, authorId stays null.
				for(Comment comment : postInfo.third) {
					if(commentId.equals(comment.targetId)) {
						authorId = comment.author;
						break;
					}
				}

				// equals is called on the account id, so a null authorId counts as not one's own:
				// an unmatched comment opens a reply with null replyTo, which is a plain comment
				// on the post.
				if(AppEnvironment.getInstance(adapter.activity).getAccountId().equals(authorId)) {
					// alert operations for current user
					OperatorDialog dialog = new OperatorDialog(adapter.activity);

					List<Integer> operations = new LinkedList<>();
					// Order matters: CommentDeleteListener treats index 0 as delete, so the delete
					// entry must stay first.
					operations.add(R.string.cls_moment_delete_comment);
					operations.add(R.string.cancel_btn);
					dialog.setOperations(operations);
					dialog.hideTitle();
					dialog.setOperatorListener(new CommentDeleteListener(this, postInfo, commentId, dialog));

					dialog.show();
				} else {
					// show input box for reply
					adapter.activity.showReplyInput(postInfo, (Integer)args[1], authorId);
				}
				break;
		}
	}

}
