/*
 * Shows a popup submenu above psMenuView when its button is clicked. Each click builds a new
 * vertical layout inside a focusable PopupWindow 100dp wide. The activity builds one view per menu
 * item, sharing a DismissPopupRunnable, and each view is given a height of 45dp. The layout is
 * then measured and the popup is shown centred on the anchor.
 */
package com.zalmevia.im.activity.chat;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalmevia.im.R;
import com.zalmevia.im.io.ps.model.PsMenu;
import com.zalmevia.im.util.DensityUtils;

import java.util.List;

final class ShowPopupMenuListener implements View.OnClickListener {
  final ChatActivity activity;
  final List items;
  final View anchor;

  ShowPopupMenuListener(ChatActivity activity, List items, View anchor) {
    this.activity = activity;
    this.items = items;
    this.anchor = anchor;
  }

  @Override
  public void onClick(View v) {
    LinearLayout popupLayout = new LinearLayout(activity);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    popupLayout.setLayoutParams(params);
    popupLayout.setBackgroundResource(R.drawable.im_chat_ps_menu_sub_btn_background);
    popupLayout.setOrientation(LinearLayout.VERTICAL);

    PopupWindow popup = new PopupWindow(
        popupLayout,
        DensityUtils.dpToPx(activity, 100f),
        LinearLayout.LayoutParams.WRAP_CONTENT,
        true
    );

    popup.setTouchInterceptor(new PopupTouchInterceptor(this));
    // Older Android PopupWindow versions only react to outside touches when a background drawable
    // is set, so an empty bitmap drawable is given.
    popup.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
    popup.setOutsideTouchable(true);
    popup.setTouchable(true);

    DismissPopupRunnable dismiss = new DismissPopupRunnable(this, popup);
    for (Object it : items) {
      View b = activity.buildPsMenuItem((PsMenu.MenuItem) it, dismiss);
      if (b == null) {
        continue;
      }

      // add divider
      if ((popupLayout.getChildCount() + 1) % 2 == 0) {
        // Reached when the child count is odd, which is every button after the first. Counts go 0
        // (button), 1 (divider, button), 3 (divider, button), so dividers always sit between
        // buttons, and skipped items add neither.
        View divider = new View(activity);
        ViewGroup.LayoutParams dparams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            1
        );

        divider.setLayoutParams(dparams);
        divider.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B9B9B9")));
        divider.setFocusable(false);
        popupLayout.addView(divider);
      }

      b.setLayoutParams(new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              DensityUtils.dpToPx(activity, 45f)
          ));
      popupLayout.addView(b);
    }

    // The layout is not attached yet, so it is measured at the popup's exact width with unlimited
    // height to get the height needed for placement.
    popupLayout.measure(
        View.MeasureSpec.makeMeasureSpec(popup.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    int[] anchorLoc = new int[2];
    anchor.getLocationOnScreen(anchorLoc);

    int popupHeight = popupLayout.getMeasuredHeight();
    // For centring, an anchor at x 200 and 120 wide with a 300px popup gives 200 + 60 - 150 = 110.
    int popupWidth = popupLayout.getMeasuredWidth();
    // 居中
    int popupX = anchorLoc[0] + anchor.getWidth() / 2 - popupWidth / 2;

    // 弹在父菜单上方
    activity.psMenuView.getLocationOnScreen(anchorLoc);
    // anchorLoc now holds psMenuView's position, not the anchor's, so the popup's bottom sits 3dp
    // above psMenuView's top.
    int popupY = anchorLoc[1] - popupHeight - DensityUtils.dpToPx(activity, 3f);

    popup.showAtLocation(anchor, Gravity.NO_GRAVITY, popupX, popupY);
  }


}
