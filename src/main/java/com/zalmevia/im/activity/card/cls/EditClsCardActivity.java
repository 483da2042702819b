/*
 * Edits a class's avatar and name. onCreate binds views and reads the "id" extra. onResume reloads
 * the class every time, so a name saved in EditClsNameActivity appears on return, and it finishes
 * if the class is gone. Changing the avatar is a chain of results in onActivityResult: an image
 * path is cropped, and then the crop result is downsampled, compressed and uploaded to the class
 * update endpoint with the token and clsId. imagePath and avatarBitmap carry state between these
 * steps.
 */
package com.zalmevia.im.activity.card.cls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.util.BitmapUtils;
import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * 【功能】：编辑班级界面
 */
public class EditClsCardActivity extends BaseActivity {
    private Topbar topbar;
    private RelativeLayout headSettingLayout;
    ImageView avatarView;
    private RelativeLayout nameSettingLayout;
    private TextView nameView;
    DisplayImageOptions avatarOptions;
    /**
     * Holds the String returned by cropImage, which is later passed to loadSampledBitmap. Request
     * codes 1 and 2 set it, code 3 reads it, and it is reset to null when storage is unavailable.
     */
    String avatarBitmap = null;
    /**
     * Source image path: request code 1 sets it from the picked photo list, and request code 2
     * crops whatever value it already holds.
     */
    String imagePath;
    Activity activity;
    String clsId;
    ClassInfo clsInfo;

    /**
     * 选择拍照或从相册选取头像
     */
    static void showAvatarChooser(EditClsCardActivity activity) {
        // Offers two operations in this order, pop_photo then pop_choose;
        // ClsCardPhotoSourceListener gets both the activity and the dialog to handle the choice.
        Dialogs.OperatorDialog dialog = new Dialogs.OperatorDialog.Builder(activity).create();
        List<Integer> items = new ArrayList<>();
        items.add(Integer.valueOf(R.string.pop_photo));
        items.add(Integer.valueOf(R.string.pop_choose));
        dialog.setTitle(activity.getResources().getString(R.string.set_avator));
        dialog.setOperations(items);
        dialog.setOperatorListener(new ClsCardPhotoSourceListener(activity, dialog));
        dialog.show();
    }

    static void openNameEditor(EditClsCardActivity activity) {
        // Passes the current name and id, which EditClsNameActivity reads in onCreate; it places
        // the cursor at the name's end, so clsInfo must be loaded, as onResume ensures.
        Intent intent = new Intent(activity.activity, EditClsNameActivity.class);
        intent.putExtra("name", activity.clsInfo.getName());
        intent.putExtra("id", activity.clsId);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the earlier imagePath and avatarBitmap
        // in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // Only the first selected photo is used; if data is null, imagePath keeps its
                    // earlier value, and that value is what gets cropped.
                    ArrayList<String> photos = data.getStringArrayListExtra(
                            "SELECTED_PHOTO_LIST");
                    imagePath = photos.get(0);
                }

                if (imagePath != null) {
                    try {
                        // If storage is unavailable, avatarBitmap is cleared and the user is asked
                        // to insert an SD card, so a later request code 3 skips the upload.
                        avatarBitmap = IntentHelper.cropImage(this, Uri.fromFile(new File(imagePath)));
                    } catch (StorageUnavailableException e) {
                        avatarBitmap = null;
                        Log.e(EditClsCardActivity.class.getName(), e.getMessage());
                        showToast("请插入Sd卡");
                    }
                }
                break;
            case 2:
                if (imagePath != null) {
                    try {
                        avatarBitmap = IntentHelper.cropImage(this, Uri.fromFile(new File(imagePath)));
                    } catch (StorageUnavailableException e) {
                        avatarBitmap = null;
                        Log.e(EditClsCardActivity.class.getName(), e.getMessage());
                        showToast("请插入Sd卡");
                    }
                }
                break;
            case 3:
                if (avatarBitmap != null) {
                    // The crop result is loaded sampled against 200 and 200, compressed with
                    // argument 32, and sent as the "img" stream part of a forced multipart
                    // request; the bytes and the loading dialog are handed to
                    // ClsCardAvatarUploadCallback.
                    byte[] result = BitmapUtils.compressBitmap(BitmapUtils.loadSampledBitmap(avatarBitmap, 200, 200), 32);
                    RequestParams params = new RequestParams();
                    params.setForceMultipartEntityContentType(true);
                    params.put("token", AppEnvironment.getInstance(this).getLogicToken());
                    params.put("clsId", clsId);
                    InputStream inputStream = new ByteArrayInputStream(result);
                    params.put("img", inputStream);
                    Dialogs.LoadingDialog progressDialog = new Dialogs.LoadingDialog(this);
                    progressDialog.show();
                    ApiClient.getInstance(this).postRequest("/cls/ClsCtrl/updateCls.do", params,
                            new ClsCardAvatarUploadCallback(this, result, progressDialog));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_edit_cls_card);
        clsId = getIntent().getStringExtra("id");
        // onCreate does not check this lookup for null; onResume repeats it and finishes first
        // when the class is missing.
        clsInfo = ContactsRepository.getInstance(activity).getCls(clsId, false);
        topbar = (Topbar) findViewById(R.id.edit_cls_card_top_bar);
        headSettingLayout = (RelativeLayout) findViewById(R.id.cls_head_setting);
        avatarView = (ImageView) findViewById(R.id.iv_recent_avatar);

        nameSettingLayout = (RelativeLayout) findViewById(R.id.cls_name_setting);
        nameView = (TextView) findViewById(R.id.user_info_setting_user_name);

        avatarOptions = new DisplayImageOptions.Builder(this).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_class_default_icon).build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the name and image reflect the latest repository state; a
        // missing class finishes the screen before any view is touched.
        clsInfo = ContactsRepository.getInstance(activity).getCls(clsId, false);
        if (clsInfo == null) {
            finish();
            return;
        }

        // Listeners are set again on each resume, replacing the earlier instances.
        topbar.setOntopBarClickListener(new ClsCardTopbarListener(this));
        if (!TextUtils.isEmpty(clsInfo.getImg())) {
            ImageLoader.getInstance().displayImage(clsInfo.getImg(), avatarView, avatarOptions);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.im_class_default_icon1, avatarView, avatarOptions);
        }
        nameView.setText(clsInfo.getName());
        headSettingLayout.setOnClickListener(new ClsCardSubmitClickListener(this));
        nameSettingLayout.setOnClickListener(new ClsCardResetClickListener(this));
    }
}
