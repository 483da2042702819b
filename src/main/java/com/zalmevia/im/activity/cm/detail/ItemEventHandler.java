/*
 * Turns each tap reported by the topic item views into an action on the topic at the tagged list
 * position: toggling a like, opening the reply input, browsing images, confirming deletion,
 * showing the own-comment menu or opening a member card. It reads the topic from the activity's
 * topics list through the adapter and sends changes to TopicManager; it does not edit the list
 * itself. Dialog listeners it creates reach the activity back through its adapter field.
 */
package com.zalmevia.im.activity.cm.detail;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.cls.ClsCardMemberCardActivity;
import com.zalmevia.im.activity.cm.layout.TopicItemViews;
import com.zalmevia.im.activity.image.MultiImageBrowserActivity;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Triple;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

final class ItemEventHandler implements TopicItemViews.TopicActionListener {

    final TopicCommentAdapter adapter;

    ItemEventHandler(TopicCommentAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * tag must be the Integer position the adapter passed to bindItemView; what args holds differs
     * per action, as read below.
     */
    @Override
    public final void onAction(TopicAction action, Object tag, Object... args) {
        final int position = (Integer) tag;
        final Triple<Message2, LinkedHashSet<String>, List<Comment>> triple = adapter.activity.topics.get(position);

        switch(action) {
            case TOPIC_LIKE:
                // A topic counts as liked when the current account id is in its likers set; a
                // liked topic is then unliked, otherwise it is liked.
                if(triple.second.contains(AppEnvironment.getInstance(adapter.activity).getAccountId())) {
                    TopicManager.getInstance(adapter.activity).unlikeTopic(triple.first.groupId, triple.first.senderId);
                } else {
                    TopicManager.getInstance(adapter.activity).likeTopic(triple.first.groupId, triple.first.senderId);
                }
                break;
            case TOPIC_COMMENT:
                // args[0] is the position handed on for scrolling; a null replyTo makes this a
                // plain comment.
                adapter.activity.showReplyInput(triple, (Integer) args[0], null);
                break;
            case TOPIC_EXTRA_FUNCTION_IMAGE:
                // Only image topics with at least one image open the browser; args[0] is handed to
                // it along with the image list.
                if(triple.first.contentType == Message2.ContentType.IMAGE) {
                    Message2.RichContent richContent = (Message2.RichContent) triple.first.content;
                    if (richContent != null && richContent.getImages() != null && richContent.getImages().size() > 0) {
                        MultiImageBrowserActivity.start(adapter.activity, richContent.getImages(), (Integer) args[0]);
                    }
                }
                break;
            case HEAD_DELETE:
                SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(adapter.activity);
                builder.message = "确定删除该动态？";
                builder.setNegativeButton("取消", new CancelDeleteListener(this));
                builder.setPositiveButton("删除", new DeleteTopicListener(this, triple));
                SimpleAlertDialog dialog = builder.create();
                // Tapping outside the dialog also dismisses it.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case LC_COMMENT_TEXT:
                // args[0] is the tapped comment's targetId; the loop takes the author of the first
                // comment with that id and leaves null if none matches.
                String targetId = (String) args[0];
                String targetTriple = null;
                for(Comment comment : triple.third) {
                    if(targetId.equals(comment.targetId)) {
                        targetTriple = comment.author;
                        break;
                    }
                }

                // Own comments open a delete or cancel menu; other comments start a reply to their
                // author, with args[1] as the scroll position. If no comment matched, the author
                // is null, so the else branch opens a plain comment.
                if(AppEnvironment.getInstance(adapter.activity).getAccountId().equals(targetTriple)) {
                    OperatorDialog operatorDialog = new OperatorDialog(adapter.activity);

                    // CommentMenuListener reads index 0 as delete and index 1 as cancel, so this
                    // order must stay.
                    List<Integer> operations = new LinkedList<>();
                    operations.add(R.string.cls_moment_delete_comment);
                    operations.add(R.string.cancel_btn);

                    operatorDialog.setOperations(operations);
                    operatorDialog.hideTitle();
                    operatorDialog.setOperatorListener(new CommentMenuListener(this, triple, targetId, operatorDialog));
                    operatorDialog.show();
                } else {
                    adapter.activity.showReplyInput(triple, (Integer) args[1], targetTriple);
                }
                break;
            case LC_LIKE_USR:
            case LC_COMMENT_SEND_USR:
            case LC_COMMENT_RECV_USR:
                // args[0] is the tapped user's account id; the card opens within the topic's
                // group.
                ClsCardMemberCardActivity.start(adapter.activity, (String) args[0], triple.first.groupId);
                break;
            case HEAD_USR_AVATAR:
            case HEAD_USR_NAME:
                // The topic's author is read from its topic field, the same value
                // ReplySendListener targets for a plain comment.
                ClsCardMemberCardActivity.start(adapter.activity, triple.first.topic, triple.first.groupId);
                break;
        }
    }

}
