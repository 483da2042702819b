/*
 * Hosts the registration steps in a single container, R.id.register: onCreate adds the phone step,
 * and the callbacks add later steps over it. It owns the progress dialog that every step shows,
 * and it tracks the code and password fragments so that Back can act on whichever is visible. For
 * the avatar, it chains activity results: a picked or supplied photo is sent to cropping, and the
 * cropped result is shown in the password step's head view.
 */
package com.zalmevia.im.activity.reg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.util.IntentHelper;

import java.io.File;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public class RegisterActivity extends BaseActivity {

    private CodeInputFragment codeFragment;
    private PhoneInputFragment phoneFragment;
    private RegisterStep3Fragment passwordFragment;

    private LoadingDialog progressDialog;

    /**
     * Path of the cropped avatar. It is set when a crop is launched, reset to null after a storage
     * error, and read through getAvatarPath.
     */
    private String avatarPath = null;

    DisplayImageOptions headOptions;

    public final void setCodeFragment(CodeInputFragment codeFragment) {
        this.codeFragment = codeFragment;
    }

    public final void setPasswordFragment(RegisterStep3Fragment passwordFragment) {
        this.passwordFragment = passwordFragment;
    }

    public final String getAvatarPath() {
        return avatarPath;
    }

    public final LoadingDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                // Request 1 is a picked photo: the first entry of the SELECTED_PHOTO_LIST extra is
                // cropped.
                case 1 :
                    String filePath = null;
                    if(data != null){
                        filePath = data.getStringArrayListExtra("SELECTED_PHOTO_LIST").get(0);
                    }
                    if(filePath != null){
                        try {
                            // The path returned by cropImage is kept as avatarPath, and request 3
                            // later loads it as a file.
                            avatarPath = IntentHelper.cropImage(this, Uri.fromFile(new File(filePath)));
                        } catch (StorageUnavailableException e) {
                            avatarPath = null;
                            Log.e(RegisterActivity.class.getName(), e.getMessage(), e);
                            showToast("请插入Sd卡");
                        }
                    }
                    break;
                // Request 2 takes the photo path from the password fragment's getAvatarPath and
                // crops it the same way.
                case 2 :
                    filePath = passwordFragment.getAvatarPath();
                    if(filePath != null){
                        try {
                            avatarPath = IntentHelper.cropImage(this, Uri.fromFile(new File(filePath)));
                        } catch (StorageUnavailableException e) {
                            avatarPath = null;
                            Log.e(RegisterActivity.class.getName(), e.getMessage(), e);
                            showToast("请插入Sd卡");
                        }
                    }
                    break;
                // Request 3 shows the cropped file in the password step's head view, using
                // headOptions.
                case 3 :
                    if(avatarPath != null)
                        ImageLoader.getInstance().displayImage("file://" + avatarPath,
                            passwordFragment.getHeadView(), headOptions);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the code step is visible, Back asks for confirmation instead of leaving.
        if (codeFragment != null && codeFragment.isVisible()) {
            codeFragment.showExitDialog();
        } else {
            // With the password step visible, Back runs twice and pops two back-stack entries, so
            // one press goes from the password step straight back to the phone step.
            if (passwordFragment != null && passwordFragment.isVisible()) {
                super.onBackPressed();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Added without addToBackStack, so this is the base step; pressing Back there finally
        // finishes the activity.
        phoneFragment = new PhoneInputFragment();
        this.getSupportFragmentManager().beginTransaction().add(R.id.register, phoneFragment).commit();

        progressDialog = new LoadingDialog(this);

        // Avatar display options: cached in memory, drawn through RoundedRender, with
        // im_default_head set as the default image.
        headOptions = new DisplayImageOptions.Builder(this).setCacheInMemory(true)
                .setRender(new RoundedRender(10000))
                .setImgDefaultId(R.drawable.im_default_head)
                .build();
    }

    /**
     * Opens registration by passing an intent for this activity to LaunchUI.startLogin.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        LaunchUI.startLogin(activity, intent);
    }
}
