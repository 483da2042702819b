/*
 * Click handler for the attachment grid. Tapping an image opens the image browser at that
 * position; tapping the add cell offers an add-image dialog, unless nine images are already
 * attached.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;

import java.util.ArrayList;
import java.util.List;

final class PublishTopicImageItemClickListener implements AdapterView.OnItemClickListener {

    final CmPublishTopicActivity activity;

    PublishTopicImageItemClickListener(final CmPublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Branches on the adapter's view type, so image and add cells are told apart the same way
        // the grid draws them.
        switch (this.activity.imageListView.getAdapter().getItemViewType(position)) {
            case 1:
                CmPublishTopicImgBrowserActivity.start(this.activity, this.activity.imagePaths, position);
                break;
            case 2:
                // At exactly 9 images the add cell still shows, but tapping it only shows a toast.
                if (this.activity.imagePaths.size() == 9) {
                    this.activity.showToast("一个通知最多发送9张图片");
                    break;
                }

                final Dialogs.OperatorDialog dialog = new Dialogs.OperatorDialog.Builder(this.activity).create();
                dialog.hideTitle();

                // Operations are listed in display order: take photo, choose from gallery, cancel;
                // the dialog listener branches on the selected id.
                final List<Integer> operations = new ArrayList<Integer>();
                operations.add(R.string.pop_photo);
                operations.add(R.string.pop_choose);
                operations.add(R.string.cancel_btn);
                dialog.setOperations(operations);

                // The dialog is passed along so its listener can dismiss it after handling the
                // choice.
                dialog.setOperatorListener(new PublishTopicImageDialogListener(this, dialog));
                dialog.show();
                break;
        }
    }
}
