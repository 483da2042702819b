/*
 * Acts on the notice list menu. Position 0, the only entry showNoticeMenu adds, deletes the notice
 * by id, and any choice then closes the menu and reloads both lists.
 */
package com.zalmevia.im.activity.notice.recv;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.notice.cls.ClsNoticeManager;
import com.zalmevia.im.io.notice.cls.model.Notice;

final class DeleteNoticeCallback implements Dialogs.OperatorDialog.OperatorListener {
	final NoticeMainActivity activity;
    final Notice notice;

    DeleteNoticeCallback(NoticeMainActivity activity, Notice notice) {
      this.activity = activity;
      this.notice = notice;
    }
    
    @Override
    public final void onOperationSelected(int position) {
      switch (position) {
	      case 0:
	    	  ClsNoticeManager.getInstance(activity).deleteNotice(this.notice.noticeId);
	    }
	    
	    // Closes the dialog through the field that showNoticeMenu set, not through a reference of
	    // its own.
	    activity.dialog.dismiss();
	    activity.loadNotices();
    }
}
