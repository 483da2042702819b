/*
 * Lets a class manager write a class notice: choose a class and its recipients, type text, attach
 * up to nine pictures, then send. Child screens report back through onActivityResult, which
 * updates clsId, clsUsrIds or imagePaths and then refreshes the image strip and the send button.
 * onCreate first checks that the account has a non-PLAIN membership in some class; without one it
 * opens SendClsNoticeAlertActivity and finishes before any view is set up. sendNotice shows a
 * blocking dialog and starts the image upload, which ImageUploadCallback carries on from.
 */
package com.zalmevia.im.activity.notice.send2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.view.ActionBar;
import com.zalmevia.im.view.HorizontalListView;
import com.zalmevia.im.view.switchbutton.SwitchButton;

import java.util.LinkedList;
import java.util.List;

public class SendClsNoticeEditActivity extends BaseActivity {
    ActionBar actionBar;
    TextView tvClsUsr;
    ImageButton ibClsUsr;
    EditText etContent;
    HorizontalListView hlvImg;
    SwitchButton sbSms;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SendClsNoticeEditActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Holds a single photo path; on success, request 2 adds it to imagePaths, and it is ignored
     * while null.
     */
    static final class PendingPhoto {
        String photoPath = null;
    }
    PendingPhoto pendingPhoto = new PendingPhoto();

    /**
     * Holds the selected class and its chosen user ids, which request 1000 replaces together.
     * clsUsrIds starts empty, so refreshSendButton keeps send disabled until a selection arrives.
     */
    String clsId = null;
    List<String> clsUsrIds = new LinkedList<>();
    /**
     * Holds local paths of attached pictures: requests 1 and 2 append to it and request 10001
     * removes from it.
     */
    List<String> imagePaths = new LinkedList<>();

    /**
     * Called after any change to imagePaths: the strip is re-read through its adapter and laid out
     * again. The send button is checked again because pictures alone can make a notice sendable.
     */
    private void refreshImages() {
        ((BaseAdapter) hlvImg.getAdapter()).notifyDataSetChanged();
        hlvImg.resetLayout();
        refreshSendButton();
    }

    final void sendNotice() {
        // show progress bar
        final LoadingDialog dialog = new LoadingDialog(this);
        // The user cannot cancel the dialog, and it is handed to ImageUploadCallback along with
        // this activity.
        dialog.setCancelable(false);
        dialog.setMessage("正在发送通知，请稍候");
        dialog.show();

        ApiClient.getInstance(this).uploadImages(imagePaths, new ImageUploadCallback(this, dialog));
    }

    final void refreshSendButton() {
        // Example: with a class chosen and 3 recipients but empty text and no images, send stays
        // disabled; adding one image or any text enables it.
        if (clsId == null || clsUsrIds.size() <= 0 || (etContent.getText().toString().length() <= 0 && imagePaths.size() <= 0)) {
            actionBar.setRightDisable(true);
        } else {
            actionBar.setRightDisable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        case 1:
            switch (resultCode) {
            case Activity.RESULT_OK: {
                List<String> selectedPhotoList = intent.getStringArrayListExtra("SELECTED_PHOTO_LIST");
                if (selectedPhotoList != null) {
                    // Picks are appended until there are 9 images in total: with 7 attached and 4
                    // picked, only the first 2 are added.
                    for (int i = 0; i < selectedPhotoList.size() && imagePaths.size() < 9; i++) {
                        imagePaths.add(selectedPhotoList.get(i));
                    }
                    refreshImages();
                }
            }
            break;
            default:
                // no-op
                break;
            }
            break;
        case 2:
            switch (resultCode) {
            case Activity.RESULT_OK: {
                String imagePath = pendingPhoto.photoPath;
                if (imagePath != null) {
                    imagePaths.add(imagePath);
                    refreshImages();
                }
            }
            break;
            default:
                // no-op
                break;
            }
            break;
        case 1000:
            switch (resultCode) {
            case Activity.RESULT_OK:
                // Request 1000 returns from class selection. The result is applied only when it
                // has a class and at least one user, and the first user is found in the
                // repository.
                Pair<String, List<String>> selection = SendClsNoticeSelectClsActivity.parseSelection(intent);
                if (selection != null) {
                    String clsId = selection.first;
                    List<String> clsUsrIds = selection.second;
                    if (clsId != null && clsUsrIds != null && clsUsrIds.size() != 0) {
                        ClassMember usr = ContactsRepository.getInstance(this).findClsUsr(clsId, clsUsrIds.get(0), null);
                        if (usr != null) {
                            if (clsUsrIds.size() == 1) {
                                tvClsUsr.setText(String.format("%s", usr.getName()));
                            } else {
                                // Several users are labelled by the first name plus the count; for
                                // example, 3 users give "<first name>等3人".
                                tvClsUsr.setText(String.format("%s等%d人", usr.getName(), clsUsrIds.size()));
                            }
                            // The locals shadow the fields, so the explicit this is what stores
                            // the selection.
                            this.clsId = clsId;
                            this.clsUsrIds = clsUsrIds;
                            refreshSendButton();
                        }
                    }
                }
                break;
            }
            break;
        case 10001:
            switch (resultCode) {
            case Activity.RESULT_OK:
                // Request 10001 reports images removed in the browser. Each path removes its first
                // equal entry from the field, not from this shadowing local.
                List<String> imagePaths = SendClsNoticeImgBrowserActivity.parseRemovedImages(intent);
                if (imagePaths != null && imagePaths.size() != 0) {
                    for (String imagePath : imagePaths) {
                        this.imagePaths.remove(imagePath);
                    }
                    refreshImages();
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
            }
            break;
        default:
            // no-op
        }
    }

    @Override
    public void onBackPressed() {
        // Only text and pictures count as unsaved work, so a chosen class alone lets Back finish
        // without asking.
        if (etContent.getText().toString().length() <= 0 && imagePaths.size() <= 0) {
            finish();
        } else {
            // show an dialog to confirm
            SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(this);
            builder.message = "确定放弃编辑的内容？";
            builder.setPositiveButton("确认", new FinishDialogListener(this))
                .setNegativeButton("取消", new DismissDialogListener(this))
                .create().show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops at the first class in which the current account is a member with a type other than
        // PLAIN.
        boolean hasManagableClass = false;
        for (ClassInfo clsInfo : ContactsRepository.getInstance(this).listCls(false)) {
            ContactsRepository contactsRepo = ContactsRepository.getInstance(this);
            String usrId = AppEnvironment.getInstance(this).getAccountId();
            ClassMember usr = contactsRepo.findClsUsr(clsInfo.getId(), usrId, false);
            if (usr != null && usr.getType() != ClassMember.MemberType.PLAIN) {
                hasManagableClass = true;
                break;
            }
        }
        // Without such a class the alert opens and this activity finishes before setContentView,
        // so every view field stays null.
        if (!hasManagableClass) {
            SendClsNoticeAlertActivity.launch(this);
            finish();
        } else {
            setContentView(R.layout.activity_send_cls_notice_edit);

            actionBar = (ActionBar) findViewById(R.id.ab_action_bar);
            tvClsUsr = (TextView) findViewById(R.id.tv_cls_usr);
            ibClsUsr = (ImageButton) findViewById(R.id.ib_cls_usr);
            etContent = (EditText) findViewById(R.id.et_content);
            hlvImg = (HorizontalListView) findViewById(R.id.hlv_img);
            sbSms = (SwitchButton) findViewById(R.id.sb_sms);

            actionBar.setOnClickListener(new EditActionBarListener(this));
            ibClsUsr.setOnClickListener(new EditSelectClsClickListener(this));
            etContent.addTextChangedListener(new EditTextWatcher(this));
            hlvImg.setAdapter(new EditImageGridAdapter(this));
            hlvImg.setOnItemClickListener(new EditGridItemClickListener(this));
        }
    }
}
