package com.zalmevia.im.activity.cm.layout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;
import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener.TopicAction;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.MessageCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every tap on a topic row (header, image, like, comment, the user names in the like and comment
 * lines, a comment's text) reaches the screen's TopicActionListener as its action with the row
 * tag and the user or comment it names. The row binding itself looks names up in the member
 * tables, which do not open here.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicRowActionsTest {
    final List<String> actions = new ArrayList<String>();
    final TopicActionListener screen = new TopicActionListener() {
        @Override
        public void onAction(TopicAction action, Object tag, Object... args) {
            actions.add(action + " " + tag + " " + Arrays.asList(args));
        }
    };

    @Test
    public void rowTapsReportTheirActionTagAndTarget() {
        Context context = RuntimeEnvironment.getApplication();
        Integer row = 4;
        new AvatarClickListener(screen, row).onClick(null);
        new NameClickListener(screen, row).onClick(null);
        new DeleteClickListener(screen, row).onClick(null);
        new LikeClickListener(screen, row).onClick(null);
        new FunctionImageClickListener(screen, row).onItemClick(null, null, 2, 2);
        new LikeUserSpan(screen, row, "u5").onClick(null);

        CommentListAdapter comments = new CommentListAdapter(context);
        comments.setListener(screen);
        comments.setCallbackTag(row);
        // u3 replies to u2 in comment m2 of topic t1
        Comment reply = new Comment(MessageCategory.MAIN, "t1", "m2", Comment.PayloadType.TEXT,
                new Comment.TextPayload("好"), true, "u3", "u2", 20L);
        new SendUserSpan(comments, reply).onClick(null);
        new ReplyUserSpan(comments, reply).onClick(null);
        new CommentTextClickListener(comments, new TextView(context), reply).onClick(null);

        assertEquals(Arrays.asList(
                "HEAD_USR_AVATAR 4 []",
                "HEAD_USR_NAME 4 []",
                "HEAD_DELETE 4 []",
                "TOPIC_LIKE 4 []",
                "TOPIC_EXTRA_FUNCTION_IMAGE 4 [2]",
                "LC_LIKE_USR 4 [u5]",
                "LC_COMMENT_SEND_USR 4 [u3]",
                "LC_COMMENT_RECV_USR 4 [u2]",
                "LC_COMMENT_TEXT 4 [m2, 0]"), actions);
    }
}
