/*
 * Profile settings screen. onResume refills avatar, name, gender and region from the stored
 * SelfInfo. clible routes row taps to the avatar-source dialog, the name editor, the gender picker
 * or the location screen. onActivityResult handles the replies. Requests 1 and 2 crop photoPath
 * and record croppedPath. Request 3 loads, compresses and uploads the cropped image behind a
 * loading dialog. Request 9 saves the gender returned by GenderSettingActivity. Only RESULT_OK
 * replies are processed.
 */
package com.zalmevia.im.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.setting.loc.UserLocationSettingActivity;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.profile.SexUpdater;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.region.RegionManager;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.io.self.model.SelfInfo;
import com.zalmevia.im.util.BitmapUtils;
import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public class UserInfoSettingActivity extends BaseActivity {

    ImageView avatarView;
    TextView nameText, genderText, locationText;
    Topbar topbar;
    AppEnvironment selfStore;
    SexUpdater sexUpdater;
    Activity activity;
    /**
     * Last non-empty avatar URL shown; it keeps its old value when SelfInfo has no avatar.
     */
    String avatarUrl;
    /**
     * Built in onCreate with memory caching, a RoundedRender and im_default_head as the default
     * image id; onResume uses it for the avatar.
     */
    DisplayImageOptions displayOptions;
    /**
     * Request 2 crops this field's current value without reading its intent, so it must be set
     * before that reply arrives; request 1 overwrites it from the picker.
     */
    String photoPath = null;
    /**
     * Output path from IntentHelper.cropImage, read when request 3 returns; set to null when
     * storage is unavailable.
     */
    String croppedPath = null;

    /**
     * UI事件
     * 
     * @param v 当前控件
     */
    public void clible(View v) {
        // Ids outside the four cases are ignored.
        switch (v.getId()) {
            case R.id.user_head_setting:
                // 修改头像
                OperatorDialog dialog = new OperatorDialog.Builder(this).create();
                List<Integer> list = new ArrayList<Integer>();
                list.add(R.string.pop_photo);
                list.add(R.string.pop_choose);
                Resources resources = getResources();
                String title = resources.getString(R.string.set_avator);

                dialog.setTitle(title);
                // Operations are given as string resource ids in list order; the listener also
                // receives the dialog itself.
                dialog.setOperations(list);
                dialog.setOperatorListener(new AvatarSourceListener(this, dialog));
                dialog.show();
                break;
            case R.id.user_name_setting:
                // 修改昵称
                final String nickName = nameText.getText().toString();
                UserNameSettingActivity.start(UserInfoSettingActivity.this, nickName);
                break;
            case R.id.user_sex_setting:
                // 修改性别
                SelfInfo selfInfo = SelfManager.getInstance(this).getSelf();
                // Without a stored SelfInfo the tap does nothing. Otherwise the current gender is
                // passed as "男" or "女", and the choice comes back as request code 9.
                if (selfInfo != null) {
                    boolean male = selfInfo.male;
                    if (male) {
                        GenderSettingActivity.startForResult(UserInfoSettingActivity.this, "男");
                    } else {
                        GenderSettingActivity.startForResult(UserInfoSettingActivity.this, "女");
                    }
                }
                break;
            case R.id.user_location_setting:
                // 修改位置
                Intent locationIntent = new Intent(this, UserLocationSettingActivity.class);
                startActivity(locationIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent checkImageIntent) {
        super.onActivityResult(requestCode, resultCode, checkImageIntent);
        // Cancelled results are skipped entirely, so photoPath and croppedPath keep their previous
        // values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (checkImageIntent != null) {
                        // Only the first entry of the selected list is used, and it replaces
                        // photoPath.
                        ArrayList<String> photos = checkImageIntent
                                .getStringArrayListExtra("SELECTED_PHOTO_LIST");
                        this.photoPath = photos.get(0);
                    }
                    // 裁剪图片
                    if (this.photoPath != null) {
                        // If the intent was null, any earlier photoPath is cropped instead.
                        try {
                            // The returned path is what the request 3 branch reads later.
                            this.croppedPath = IntentHelper.cropImage(UserInfoSettingActivity.this,
                                    Uri.fromFile(new File(this.photoPath)));
                        } catch (StorageUnavailableException e) {
                            // Clearing croppedPath means a later request 3 reply uploads nothing;
                            // the user is told through a toast.
                            this.croppedPath = null;
                            String logdata = UserInfoSettingActivity.class.getName();
                            Log.e(logdata, e.getMessage(), e);
                            String info = "请插入Sd卡";
                            showToast(info);
                        }
                    }
                    break;
                case 2:
                    // 裁剪图片
                    if (this.photoPath != null) {
                        try {
                            this.croppedPath = IntentHelper.cropImage(UserInfoSettingActivity.this,
                                    Uri.fromFile(new File(this.photoPath)));
                        } catch (StorageUnavailableException e) {
                            this.croppedPath = null;
                            String logdata = UserInfoSettingActivity.class.getName();
                            Log.e(logdata, e.getMessage(), e);
                            String info = "请插入Sd卡";
                            showToast(info);
                        }
                    }
                    break;
                case 3:
                    // Uploads only when a non-empty cropped path exists.
                    if (this.croppedPath != null && this.croppedPath != null
                            && !"".equals(this.croppedPath)) {
                        // If decoding yields null, the upload is skipped without any message.
                        Bitmap bitmap = BitmapUtils.loadSampledBitmap(this.croppedPath, 200, 200);
                        if (bitmap != null) {
                            byte[] bytes = BitmapUtils.compressBitmap(bitmap, 32);

                            // 压缩完成，调用接口上传图片
                            RequestParams params = new RequestParams();
                            // Forcing multipart lets the image stream be sent as a part next to
                            // the token.
                            params.setForceMultipartEntityContentType(true);

                            String logicToken = AppEnvironment.getInstance(this)
                                    .getLogicToken();
                            params.put("token", logicToken);

                            ByteArrayInputStream pic = new ByteArrayInputStream(bytes);
                            params.put("img", pic);

                            // 显示进度条
                            LoadingDialog loadingDialog = new LoadingDialog(this);
                            // The dialog and the compressed bytes go to AvatarUploadCallback; this
                            // method never dismisses the dialog.
                            loadingDialog.show();

                            ApiClient
                                    .getInstance(UserInfoSettingActivity.this)
                                    .postRequest("/usr/UsrCtrl/updateImg.do", params,
                                            new AvatarUploadCallback(this, bytes, loadingDialog));
                        }
                    }
                    break;
                case 9:
                    if (checkImageIntent != null) {
                        final String resultGender = checkImageIntent.getStringExtra("gender");

                        // 需要保存的SelfInfo
                        SelfInfo selfInfo;
                        // 修改性别为男
                        if (("男").equals(resultGender)) {
                            // Values other than the two literals change nothing. Each branch saves
                            // the updated SelfInfo, calls sexUpdater.updateSex and updates the
                            // label at once, without waiting on the server.
                            selfInfo = SelfManager.getInstance(this).getSelf();
                            selfInfo.male = true;
                            SelfManager.getInstance(this).saveSelf(selfInfo);
                            sexUpdater.updateSex(true);
                            genderText.setText("男");

                        }
                        // 修改性别为女
                        if (("女").equals(resultGender)) {
                            selfInfo = SelfManager.getInstance(this).getSelf();
                            selfInfo.male = false;
                            SelfManager.getInstance(this).saveSelf(selfInfo);
                            sexUpdater.updateSex(false);
                            genderText.setText("女");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_setting);
        activity = this;

        avatarView = (ImageView) findViewById(R.id.iv_recent_avatar);
        nameText = (TextView) findViewById(R.id.user_info_setting_user_name);
        genderText = (TextView) findViewById(R.id.user_info_setting_user_male);
        locationText = (TextView) findViewById(R.id.location_result);
        topbar = (Topbar) findViewById(R.id.user_info_topbar);
        selfStore = AppEnvironment.getInstance(this);
        sexUpdater = SexUpdater.getInstance(this);

        topbar.setOntopBarClickListener(new UserInfoTopbarListener(this));
        avatarView.setOnClickListener(new AvatarClickListener(this));

        // Builds the display options
        displayOptions = new DisplayImageOptions.Builder(this).setCacheInMemory(true)
                .setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing here, not only in onCreate, lets changes made on the name, gender or location
        // screens appear when the user returns.
        SelfInfo selfInfo = SelfManager.getInstance(this).getSelf();

        // 设置头像图片
        if (!TextUtils.isEmpty(selfInfo.avatar)) {
            // An empty avatar leaves the current image and the previous avatarUrl in place.
            this.avatarUrl = selfInfo.avatar;
            ImageLoader.getInstance().displayImage(this.avatarUrl, this.avatarView, displayOptions);
        }

        // 设置用户名
        nameText.setText(selfInfo.name);

        // 设置性别
        if (selfInfo.male) {
            genderText.setText("男");
        } else {
            genderText.setText("女");
        }

        // 设置地理位置
        int loc = selfInfo.loc;
        // 0 is treated as no region and blanks the label; any other code is turned into a name by
        // RegionManager.
        if (loc != 0) {
            final RegionManager regionManager = RegionManager.getInstance(activity);
            String regionName = regionManager.getRegionName(loc);
            locationText.setText(regionName);
        } else {
            locationText.setText("");
        }
    }
}
