/*
 * Draws a small badge over another view in one of three forms: a fixed image, a number or a short
 * text mark, each held by its own child view. The setBadge overloads and setBadgeCancel switch
 * which child is VISIBLE, and after any of these calls at most one child is showing. setTargetView
 * places the badge on top of the target, either by adding it to the target's FrameLayout parent or
 * by wrapping the target in a new FrameLayout at the same position in its parent. Gravity and
 * margins are then set through the FrameLayout params that the constructor gives the badge.
 */
package com.zalmevia.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;

public class BadgeView extends FrameLayout {

    /**
     * 计数超出maxCount，小红点上显示...
     */
    int maxCount = 99;

    View targetView;
    BadgeTextView textBadge;
    ImageView imageBadge;
    BadgeMarkView markBadge;

    public BadgeView(Context context) {
        this(context, 0);
    }

    public BadgeView(Context context, int imgId) {
        super(context);

        // An imgId of 0 or below falls back to R.drawable.red_point for the image badge.
        if (imgId <= 0) {
            imgId = R.drawable.red_point;
        }

        // A newly built view has no layout params, so this always installs wrap-content
        // FrameLayout params with top-right gravity; setBadgeGravity and setBadgeMargin cast to
        // that type.
        if (!(this.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }

        // All three forms start GONE, so a new badge shows nothing until a setBadge call.
        textBadge = new BadgeTextView(getContext());
        textBadge.setVisibility(View.GONE);
        imageBadge = new ImageView(getContext());
        imageBadge.setImageResource(imgId);
        imageBadge.setVisibility(View.GONE);
        markBadge = new BadgeMarkView(getContext());
        markBadge.setVisibility(View.GONE);

        addView(textBadge);
        addView(imageBadge);
        addView(markBadge);
    }

    private int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getTarget() {
        // The cast is unchecked: the caller picks T, and a wrong choice fails with
        // ClassCastException where the result is assigned. The result is null before any target is
        // set.
        return (T) targetView;
    }

    public void setBadge() {
        imageBadge.setVisibility(VISIBLE);
        textBadge.setVisibility(GONE);
        markBadge.setVisibility(GONE);
        invalidate();
    }

    /**
     * In number form, 0 hides every badge; any other count shows as text.
     */
    public void setBadge(final int count) {
        imageBadge.setVisibility(GONE);
        markBadge.setVisibility(GONE);
        if (count != 0) {
            textBadge.setVisibility(VISIBLE);
            if (count > maxCount) {
                textBadge.setText("…");
            } else {
                textBadge.setText(String.valueOf(count));
            }

        } else {
            textBadge.setVisibility(GONE);
        }
        invalidate();
    }

    /**
     * In text-mark form, null or empty text hides every badge; otherwise the mark shows the text.
     */
    public void setBadge(final String markText) {
        imageBadge.setVisibility(GONE);
        textBadge.setVisibility(GONE);
        if (markText == null || markText.equals("")) {
            markBadge.setVisibility(GONE);
        } else {
            markBadge.setVisibility(VISIBLE);
            markBadge.setText(markText);
        }
        invalidate();
    }

    public void setBadgeCancel() {
        imageBadge.setVisibility(GONE);
        textBadge.setVisibility(GONE);
        markBadge.setVisibility(GONE);
        invalidate();
    }

    public void setBadgeGravity(final int gravity) {
        // Gravity is relative to whichever FrameLayout the badge ends up in.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = gravity;
        setLayoutParams(lp);
    }

    public void setBadgeMargin(final int dpLeftMargin, final int dpTopMargin, final int dpRightMargin, final int dpBottomMargin) {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins are given in dp and rounded to pixels; for example, 4dp at density 3.0 gives
        // 12.5, which becomes 12px.
        lp.leftMargin = dpToPx(dpLeftMargin);
        lp.topMargin = dpToPx(dpTopMargin);
        lp.rightMargin = dpToPx(dpRightMargin);
        lp.bottomMargin = dpToPx(dpBottomMargin);
        setLayoutParams(lp);
    }

    public void setTargetView(final View v) {
        // The badge is detached from any current parent first, so calling this again moves it
        // rather than adding it twice.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);// remove BadgeView from its superview
        }
        if (v == null) {
            // A null target leaves the badge detached and returns before targetView is assigned,
            // so getTarget still returns the previous target.
            return;
        }
        // A FrameLayout parent already stacks its children, so the badge is simply added last and
        // draws on top of the target.
        if (v.getParent() instanceof FrameLayout) {
            ((FrameLayout) v.getParent()).addView(this);
        } else if (v.getParent() instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) v.getParent();
            // The wrapper takes the target's index and layout params, so the parent lays it out
            // exactly where the target was.
            int groupIndex = parentContainer.indexOfChild(v);
            parentContainer.removeView(v);

            final FrameLayout badgeContainer = new FrameLayout(getContext());

            final ViewGroup.LayoutParams parentLayoutParams = v.getLayoutParams();

            badgeContainer.setLayoutParams(parentLayoutParams);

            final int width;
            final int height;
            // The target keeps its size only when both dimensions are explicit pixel values. For
            // example, width 48 with height WRAP_CONTENT, which is negative, fails the check, and
            // both dimensions become MATCH_PARENT inside the wrapper.
            if (parentLayoutParams.height > 0 && parentLayoutParams.width > 0) {
                width = parentLayoutParams.width;
                height = parentLayoutParams.height;
            } else {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            v.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            // Turning clipping off lets the badge draw past the wrapper's edges.
            badgeContainer.setClipChildren(false);

            parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
            badgeContainer.addView(v);
            // The badge is added after the target, so it is drawn above it.
            badgeContainer.addView(this);

        } else if (v.getParent() == null) {
            // With no parent, the badge is not attached anywhere, yet targetView is still set
            // below.
            Log.e(getClass().getSimpleName(), "ParentView is needed");
        }
        targetView = v;
    }

    public static class BadgeTextView extends TextView {
        public BadgeTextView(Context context) {
            this(context, null);
        }

        public BadgeTextView(Context context, AttributeSet attrs) {
            this(context, attrs, android.R.attr.textViewStyle);
        }

        public BadgeTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            this.setTextColor(Color.WHITE);
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            this.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));

            setBackground();
            this.setGravity(Gravity.CENTER);
        }

        private int dpToPx(float dp) {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }

        public void setBackground() {
            this.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_tips_bg));
        }

        /**
         * @param dpRoundRadius dp
         */
        public void setBackground(int dpRoundRadius, int backgroundColor) {
            // The radius is given in dp and converted here. The array repeats it eight times, an x
            // and a y value for each of the four corners.
            int pxRoundRadius = dpToPx(dpRoundRadius);
            float outerR[] = {pxRoundRadius, pxRoundRadius, pxRoundRadius, pxRoundRadius, pxRoundRadius, pxRoundRadius, pxRoundRadius, pxRoundRadius};
            RoundRectShape rr = new RoundRectShape(outerR, null, null);
            ShapeDrawable drawable = new ShapeDrawable(rr);
            drawable.getPaint().setColor(backgroundColor);


            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            this.setBackgroundDrawable(drawable);
        }

        @Override
        public void setText(CharSequence text, BufferType type) {
            // Text longer than one character gets 3dp of horizontal padding instead of 5dp. The
            // text must not be null, because length() is read.
            if (text.length() > 1) {
                this.setPadding(dpToPx(3), dpToPx(1), dpToPx(3), dpToPx(1));
            } else {
                this.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
            }
            super.setText(text, type);
        }
    }

    public static class BadgeMarkView extends TextView {
        public BadgeMarkView(Context context) {
            this(context, null);
        }

        public BadgeMarkView(Context context, AttributeSet attrs) {
            this(context, attrs, android.R.attr.textViewStyle);
        }

        public BadgeMarkView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            this.setTextColor(Color.WHITE);
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            this.setPadding(dpToPx(8), dpToPx(2), dpToPx(8), dpToPx(2));

            // Unlike BadgeTextView, the mark always uses a rounded rectangle built in code in a
            // fixed color, not a drawable resource.
            setBackground(dpToPx(10), Color.parseColor("#ff503e"));
            this.setGravity(Gravity.CENTER);
        }

        private int dpToPx(float dp) {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }

        /**
         * @param dpRoundRadius dp
         */
        public void setBackground(int dpRoundRadius, int backgroundColor) {
            int pxRoundRadius = dpToPx(dpRoundRadius);
            float outerR[] = {pxRoundRadius, pxRoundRadius, pxRoundRadius, pxRoundRadius, pxRoundRadius, pxRoundRadius, pxRoundRadius, pxRoundRadius};
            RoundRectShape rr = new RoundRectShape(outerR, null, null);
            ShapeDrawable drawable = new ShapeDrawable(rr);
            drawable.getPaint().setColor(backgroundColor);

            this.setBackgroundDrawable(drawable);
        }
    }
}
