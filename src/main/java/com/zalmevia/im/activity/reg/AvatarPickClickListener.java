/*
 * Opens a bottom operation dialog that lets the user choose how to supply an avatar on the
 * registration form. Each click builds a new dialog, stores it on the fragment, lists the two
 * options and hands selection handling to AvatarPickItemListener.
 */
package com.zalmevia.im.activity.reg;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;

import java.util.ArrayList;
import java.util.List;

final class AvatarPickClickListener implements View.OnClickListener {

    final RegisterStep3Fragment fragment;

    AvatarPickClickListener(RegisterStep3Fragment fragment){
        this.fragment =fragment;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is stored on the fragment so that AvatarPickItemListener can dismiss it after
        // a choice.
        fragment.avatarPicker = new Dialogs.OperatorDialog.Builder(fragment.getActivity()).create();
        fragment.avatarPicker.hideTitle();
        final List<Integer> items = new ArrayList<Integer>();
        items.add(R.string.pop_photo);// 手机拍照
        items.add(R.string.pop_choose);// 图像相册
        // The order of this list fixes the ids the item listener receives: 0 for the first entry
        // and 1 for the second.
        fragment.avatarPicker.setOperations(items);
        fragment.avatarPicker.setOperatorListener(new AvatarPickItemListener(this));
        fragment.avatarPicker.show();

    }
}
