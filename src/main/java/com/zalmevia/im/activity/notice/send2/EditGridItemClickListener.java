/*
 * Handles taps on the editor's image grid, branching on the adapter's view type rather than the
 * raw position. Type 1 cells are attached images and open the full-screen browser at that index.
 * The type 2 cell is the trailing add button: it refuses with a toast when nine images are already
 * attached, and otherwise pops an operation dialog whose choices PhotoChoiceListener handles.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;

import java.util.ArrayList;
import java.util.List;

final class EditGridItemClickListener implements AdapterView.OnItemClickListener {
    final SendClsNoticeEditActivity activity;

    EditGridItemClickListener(SendClsNoticeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Asking the adapter keeps this in step with EditImageGridAdapter: with 3 images,
        // positions 0 to 2 give type 1 and position 3 gives type 2.
        final int type = activity.hlvImg.getAdapter().getItemViewType(position);
        switch (type) {
            case 1: {
                //预览大图
                SendClsNoticeImgBrowserActivity.start(activity, activity.imagePaths, position);
                break;
            }
            case 2: {
                //添加图片
                if (activity.imagePaths.size() == 9) {
                    activity.showToast("一个通知最多发送9张图片");
                    break;
                } else {
                    final Dialogs.OperatorDialog operatorDialog = new Dialogs.OperatorDialog.Builder(activity).create();
                    operatorDialog.hideTitle();

                    List<Integer> operations = new ArrayList<>();
                    operations.add(R.string.pop_photo);
                    operations.add(R.string.pop_choose);
                    operations.add(R.string.cancel_btn);

                    operatorDialog.setOperations(operations);
                    operatorDialog.setOperatorListener(new PhotoChoiceListener(this, operatorDialog));
                    operatorDialog.show();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
