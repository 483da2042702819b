/*
 * Shows the member actions menu when tapped: an untitled operator dialog with edit, delete and
 * cancel, in that order. MemberMenuItemListener acts on the position, so reordering this list
 * changes which action runs.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

import java.util.ArrayList;
import java.util.List;

final class MemberMenuClickListener implements View.OnClickListener {
  final ClsCardMemberCardActivity activity;

  MemberMenuClickListener(final ClsCardMemberCardActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    final OperatorDialog dialog = new OperatorDialog(activity);
    dialog.hideTitle();
    // Positions 0 and 1 are edit and delete; cancel at position 2 only closes the menu.
    final List<Integer> operations = new ArrayList<Integer>();
        operations.add(R.string.edit_clsmem1);
        operations.add(R.string.delete_clsmem);
        operations.add(R.string.cancel_btn);
    dialog.setOperations(operations);
    dialog.setOperatorListener(new MemberMenuItemListener(this, dialog));
    dialog.show();
  }
}
