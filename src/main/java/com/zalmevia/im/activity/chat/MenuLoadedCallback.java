/*
 * Receives the public-service menu once it has loaded, dismisses the loading dialog and picks
 * which menu bar to show. With no menu or no buttons, only the normal bar shows and both switch
 * buttons are hidden. Otherwise the menu is built into the ps bar's container, the ps bar shows,
 * and both switch buttons are wired to move between the bars.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;
import android.view.ViewGroup;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.ps.model.PsMenu;
import com.zalmevia.im.callback.Receiver;

final class MenuLoadedCallback implements Receiver {
    final ChatActivity activity;
    final LoadingDialog dialog;

    MenuLoadedCallback(final ChatActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void receive(Object o) {
        // The cast runs before the null check; a null object casts without error and falls into
        // the empty branch.
        PsMenu.MainButtonList menu = (PsMenu.MainButtonList) o;
        this.dialog.dismiss();
        if ((menu == null) || (menu.children == null) || (menu.children.size() <= 0)) {
            this.activity.psMenuView.setVisibility(View.GONE);
            this.activity.normalMenuView.setVisibility(View.VISIBLE);
            this.activity.normalGotoPsMenuButton.setVisibility(View.GONE);
            this.activity.psGotoNormalMenuButton.setVisibility(View.GONE);
        } else {
            ChatActivity.showPsMenu(this.activity, menu, (ViewGroup) this.activity.psMenuView.findViewById(R.id.fl_container));
            this.activity.psMenuView.setVisibility(View.VISIBLE);
            this.activity.normalMenuView.setVisibility(View.GONE);
            this.activity.normalGotoPsMenuButton.setVisibility(View.VISIBLE);
            this.activity.psGotoNormalMenuButton.setVisibility(View.VISIBLE);
            this.activity.normalGotoPsMenuButton.setOnClickListener(new ShowLeftPanelListener(this));
            this.activity.psGotoNormalMenuButton.setOnClickListener(new ShowRightPanelListener(this));
        }
    }
}
