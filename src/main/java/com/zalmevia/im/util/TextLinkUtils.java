/*
 * Link support for text views. buildLinkPattern makes a regex that matches web addresses and long
 * digit runs, LinkSpan acts on a tapped match according to its type, and LinkTouchMethod maps
 * touches to spans and fires a span only on a quick tap. The type numbers agree in both places: 0
 * is a web link and 1 is a phone number.
 */
package com.zalmevia.im.util;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

import java.util.ArrayList;
import java.util.List;

public final class TextLinkUtils {

    public static final class LinkSpan extends ClickableSpan {
        Context context;
        String text;
        private int type;

        public LinkSpan(String text1, int type1, Context context1) {
            this.text = text1;
            this.type = type1;
            this.context = context1;
        }

        @Override
        public final void onClick(View widget) {
            // Type 0 opens the text in WebActivity with its menu shown. Type 1 shows a dialog
            // titled with the text, offering four operations ending in cancel, handled by an
            // ActionSelectListener given this span and the dialog. Other types do nothing.
            switch (type) {
                case 0:
                    IntentHelper.openWebPageWithMenu(context, text);
                    break;
                case 1:
                    OperatorDialog dialog = new OperatorDialog.Builder(context).create();
                    dialog.setTitle(text);
                    List<Integer> operations = new ArrayList<Integer>();
                    operations.add(R.string.operate_call);
                    operations.add(R.string.operate_add_to_tellist);
                    operations.add(R.string.operate_copy);
                    operations.add(R.string.cancel_btn);
                    dialog.setOperations(operations);
                    dialog.setOperatorListener(new ActionSelectListener(this, dialog));
                    dialog.show();
                default:
                    break;
            }
        }
    }

    public static final class LinkTouchMethod extends LinkMovementMethod {
        private static LinkTouchMethod instance;
        /**
         * Time of the last ACTION_DOWN on a link, shared by every widget that uses the singleton.
         */
        private long lastClickTime;

        public static LinkTouchMethod getInstance() {
            if (instance == null) {
                instance = new LinkTouchMethod();
            }

            return instance;
        }

        @Override
        public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                // Touch coordinates become layout coordinates by removing padding and adding
                // scroll, then become a character offset.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // A click fires only when the finger lifts within 500 ms of the last down
                        // on a link, so a long press doesn't open it.
                        if (System.currentTimeMillis() - this.lastClickTime < 500L) {
                            link[0].onClick(widget);
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                        this.lastClickTime = System.currentTimeMillis();
                    }

                    // Events on a link are consumed. Elsewhere the selection is cleared and the
                    // base movement method handles them, as it does every other action.
                    return true;
                }

                Selection.removeSelection(buffer);
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }

    public static String buildLinkPattern(int[] linkTypes) {
        String linkPattern = "";

        if (linkTypes != null && linkTypes.length != 0) {
            for (int i = 0, len = linkTypes.length; i < len; i++) {
                final int type = linkTypes[i];

                switch (type) {
                    case 0: // http://baidu.com,<有些短信包含中文>
                        // Matches an optional scheme or www, then the shortest run of characters
                        // that are neither CJK ideographs nor whitespace before a dot and one of
                        // six endings, then any further such characters.
                        linkPattern = (i > 0 ? linkPattern + ")|(" : linkPattern) +
                                "(http://|ftp://|https://|www){0,1}[^\u4E00-\u9FA5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4E00-\u9FA5\\s]*";
                        break;
                    case 1: // 纯手机号
                        // Any run of five or more digits counts as a phone number.
                        linkPattern = (i > 0 ? linkPattern + ")|(" : linkPattern) + "\\d{5,}";
                        break;
                    default:
                        // unknown type: return what has been built so far, unwrapped
                        return linkPattern;
                }
            }

            // Alternatives are joined with ")|(" as they are added, so these outer parentheses
            // close the first and last groups: [0, 1] gives the web pattern and \d{5,} each in its
            // own group.
            linkPattern = '(' + linkPattern + ')';
        }

        return linkPattern;
    }

}
