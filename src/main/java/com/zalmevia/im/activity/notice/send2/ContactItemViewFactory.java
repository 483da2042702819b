/*
 * Builds one contact row entirely in code: a vertical wrapper holds a hidden letter header above a
 * horizontal row with an optional checkbox, an avatar, a name and an optional link icon. Callers
 * find the parts through the fixed ids 100 (header), 200 (checkbox), 300 (avatar) and 400 (name);
 * the link icon gets no id. The two flags decide whether the checkbox and the link icon exist at
 * all, so a lookup of id 200 finds nothing when showCheckBox is false.
 */
package com.zalmevia.im.activity.notice.send2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.DensityUtils;

final class ContactItemViewFactory {
    static View createItemView(Context context, boolean showCheckBox, boolean showLinkBtn) {
        LinearLayout contactItemWraperLayout = new LinearLayout(context);
        contactItemWraperLayout.setOrientation(LinearLayout.VERTICAL);
        TextView alphaTextView = new TextView(context);
        // Width -1 is MATCH_PARENT, so the header spans the row; its height is 22dp converted to
        // pixels for the screen density.
        alphaTextView.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(context, 22.0F)));
        alphaTextView.setId(100);//设置id
        alphaTextView.setTextColor(Color.parseColor("#666666"));
        alphaTextView.setTextSize(13.0F);
        alphaTextView.setGravity(Gravity.CENTER_VERTICAL);
        alphaTextView.setPadding(DensityUtils.dpToPx(context, 10.0F), 0, 0, 0);
        alphaTextView.setVisibility(View.GONE);// 默认不显示
        alphaTextView.setBackgroundColor(Color.parseColor("#F1F3F5"));//设置背景色
        contactItemWraperLayout.addView(alphaTextView);
        LinearLayout contactItemLayout = new LinearLayout(context);
        contactItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        contactItemLayout.setMinimumHeight(DensityUtils.dpToPx(context, 55.0F));
        contactItemLayout.setPadding(DensityUtils.dpToPx(context, 5.0F), DensityUtils.dpToPx(context, 5.0F),
                DensityUtils.dpToPx(context, 5.0F), DensityUtils.dpToPx(context, 5.0F));
        contactItemLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The row's background is white normally and light grey while pressed, which gives touch
        // feedback without an XML selector.
        StateListDrawable contactItemShape = new StateListDrawable();
        contactItemShape.addState((new int[]{-android.R.attr.state_pressed}), new ColorDrawable(Color.parseColor("#ffffff")));
        contactItemShape.addState((new int[]{android.R.attr.state_pressed}), new ColorDrawable(Color.parseColor("#eeeeee")));
        contactItemLayout.setBackgroundDrawable(contactItemShape);
        contactItemWraperLayout.addView(contactItemLayout);
        if (showCheckBox) {
            CheckBox contactCheckBox = new CheckBox(context);
            contactCheckBox.setId(200);//设置id
            LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(context, 35.0F), DensityUtils.dpToPx(context, 35.0F));
            checkBoxLayoutParams.setMargins(DensityUtils.dpToPx(context, 5.0F), 0, 0, 0);
            contactCheckBox.setLayoutParams(checkBoxLayoutParams);

            // 复选框不获取焦点
            contactCheckBox.setFocusable(false);
            // Both focus flags are cleared because a focusable child inside a ListView row keeps
            // the row's item click from firing.
            contactCheckBox.setFocusableInTouchMode(false);
            // 未选中/选中状态的图标
            StateListDrawable checkBoxDrawable = new StateListDrawable();
            // The unchecked and checked states each get their own drawable, which replaces the
            // platform checkbox image.
            checkBoxDrawable.addState((new int[]{-android.R.attr.state_checked}), context.getResources().getDrawable(R.drawable.im_radio_selector_normal));
            checkBoxDrawable.addState((new int[]{android.R.attr.state_checked}), context.getResources().getDrawable(R.drawable.im_radio_selector_press));
            contactCheckBox.setButtonDrawable(checkBoxDrawable);
            contactItemLayout.addView(contactCheckBox);
        }
        ImageView contactHeadImageView = new ImageView(context);
        contactHeadImageView.setId(300);//设置id
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(context, 35.0F), DensityUtils.dpToPx(context, 35.0F));
        imageViewLayoutParams.setMargins(DensityUtils.dpToPx(context, 5.0F), 0, 0, 0);
        contactHeadImageView.setLayoutParams(imageViewLayoutParams);
        contactHeadImageView.setScaleType(ImageView.ScaleType.FIT_XY);//缩放图像（占满）
        contactItemLayout.addView(contactHeadImageView);// 将头像添加到条目中
        // 创建并设置TextView(名称)
        TextView contactNameTextView = new TextView(context);
        contactNameTextView.setId(400);//设置id
        // Width 0 with weight 1 makes the name take all the space left after the fixed-size views,
        // which pushes the link icon to the right edge.
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        textViewLayoutParams.setMargins(DensityUtils.dpToPx(context, 5.0F), 0, 0, 0);
        contactNameTextView.setLayoutParams(textViewLayoutParams);
        contactNameTextView.setTextColor(Color.parseColor("#333333"));//灰色字体
        contactNameTextView.setTextSize(16.0F);
        contactItemLayout.addView(contactNameTextView);
        if (showLinkBtn) {
            // The link icon gets no id and no click listener in this method.
            ImageView contactLinkImageView = new ImageView(context);
            LinearLayout.LayoutParams linkImageViewLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linkImageViewLayoutParams.setMargins(0, 0, DensityUtils.dpToPx(context, 5.0F), 0);
            contactLinkImageView.setLayoutParams(linkImageViewLayoutParams);
            contactLinkImageView.setScaleType(ImageView.ScaleType.FIT_XY);//缩放图像（占满）
            contactLinkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.im_link_btn));
            contactItemLayout.addView(contactLinkImageView);
        }
        // The wrapper is returned rather than the inner row, so the header and the row recycle
        // together as one list item.
        return contactItemWraperLayout;
    }
}
