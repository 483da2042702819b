/*
 * Lets the user enter a custom class identity label and returns it to the caller. onCreate
 * pre-fills the label from the "label" extra. It enables the topbar's right action and shows the
 * clear button only when that label is non-empty, and the text watcher and topbar listener are
 * attached afterwards. saveIdentity refuses the four built-in identity names with a toast.
 * Otherwise it returns the text as the "label" extra with RESULT_OK and finishes.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.Topbar;

/**
 * 设置班级自定义身份
 */
public class ClsSetIdentityActvity extends BaseActivity {

	private Activity activity;

	 EditText identityEdit;

	 Topbar topbar;

	 ImageButton clearButton;
	
	 String label;

	// 保存自定义身份，内置身份名不可使用
	void saveIdentity() {
		label = identityEdit.getText().toString();
		// Empty text does nothing, with no toast and no result.
		if (StringUtils.isNotEmpty(label)) {
			// The reserved names are compared exactly, without trimming, so "老师 " with a trailing
			// space is accepted.
			if (!"班主任".equals(label) && !"老师".equals(label)
					&& !"家长".equals(label) && !"学生".equals(label)) {
				Intent intent = new Intent();
				intent.putExtra("label", identityEdit.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				showToast("自定义身份不包括老师、家长、学生、班主任");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cls_identity_setting);

		activity = this;
		label = getIntent().getStringExtra("label");

		identityEdit = (EditText) findViewById(R.id.et_cls_identity);
		topbar = (Topbar) findViewById(R.id.cls_identity_setting_topbar);
		clearButton = (ImageButton) findViewById(R.id.ib_delete_identity);
		
		// With a pre-filled label, the cursor is placed at its end, for example position 2 for a
		// two-character label.
		if (StringUtils.isNotEmpty(label)) {
			identityEdit.setText(label);
			identityEdit.setSelection(label.length());
			topbar.setRightClickDisabled(false, null);
			clearButton.setVisibility(View.VISIBLE);
		} else {
			topbar.setRightClickDisabled(true, null);
			clearButton.setVisibility(View.INVISIBLE);
		}
		
		topbar.setOntopBarClickListener(new ClsSetIdentityTopbarListener(this));
		identityEdit.addTextChangedListener(new ClsSetIdentityTextWatcher(this));
		clearButton.setOnClickListener(new IdentityClearListener(this));
		
	}
}
