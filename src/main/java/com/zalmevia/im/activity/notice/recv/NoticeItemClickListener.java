/*
 * Opens an attachment of the shown notice when its list item is tapped. The attachment is looked
 * up through the activity's attachment adapter at the tapped position.
 */
package com.zalmevia.im.activity.notice.recv;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.io.notice.cls.model.Notice;
import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.util.StringUtils;

final class NoticeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final CompleteNotificationActivity activity;
    NoticeItemClickListener(CompleteNotificationActivity activity) {
      this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Notice.Attachment nt = (Notice.Attachment)activity.attachmentAdapter.getItem(position);
      // An attachment without a preview URL is ignored; otherwise the page opens with the
      // attachment's original name as its title.
      if (StringUtils.isNotEmpty((Object) nt.previewUrl)){
        IntentHelper.openWebPageWithTitle(this.activity, nt.previewUrl, nt.originName);
      }
    }
}
