/*
 * Hosts the three-step password reset in the R.id.forget_pwd container: phone number, SMS code,
 * then new password. The callbacks add each later step on top of the hidden previous one. The code
 * and password fragments register themselves here from their onCreateView, so a back press can
 * tell which step is showing.
 */
package com.zalmevia.im.activity.passwd;

import android.os.Bundle;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;

/**
 * 设置用户密码Activity
 */
public class ForgetPwdActivity extends BaseActivity {
    private MobileInputFragment mobileFragment;
    private ValidateCodeFragment validateFragment;
    private SetPasswordFragment passwordFragment;
    private String tel=null;

    public final void setValidateFragment(ValidateCodeFragment fragment) {
        this.validateFragment = fragment;
    }
    public final void setPasswordFragment(SetPasswordFragment fragment) {
        this.passwordFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // On the code step, a back press asks for confirmation through showExitDialog instead of
        // leaving; in any other case the default back handling runs.
        if (validateFragment != null && validateFragment.isVisible()) {
            validateFragment.showExitDialog();
        }
        else {
            if (passwordFragment != null && passwordFragment.isVisible()) {
                super.onBackPressed();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        mobileFragment = new MobileInputFragment();
        Bundle bundle =new Bundle();
        // Forwards the caller's tel extra so MobileInputFragment can prefill the phone field; that
        // fragment calls getArguments() without a null check, so this bundle must always be set.
        bundle.putString("tel", getIntent().getStringExtra("tel"));
        mobileFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.forget_pwd, mobileFragment)
                .commit();
    }

}
