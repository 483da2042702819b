/*
 * Gender picker opened for a result. startForResult passes the current gender as an extra with
 * request code 9, and onCreate shows the check mark for it. Either option's listener swaps the
 * marks, stores "男" or "女" and calls returnResult, which sends the choice back with result code -1
 * and finishes. A single tap on a row or its check image therefore ends the screen.
 */
package com.zalmevia.im.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.view.Topbar;

public class GenderSettingActivity extends BaseActivity {
	private String gender;
	private RelativeLayout maleLayout, femaleLayout;
	private ImageView maleCheck, femaleCheck;

	/**
	 * The female row and its check image each get a separate instance, so tapping either selects
	 * female.
	 */
	private final class FemaleOptionClickListener implements View.OnClickListener {
		private FemaleOptionClickListener() {
		}

		@Override
		public final void onClick(final View arg0) {
			GenderSettingActivity.this.femaleCheck.setVisibility(View.VISIBLE);
			GenderSettingActivity.this.maleCheck.setVisibility(View.GONE);
			GenderSettingActivity.this.gender = "女";
			GenderSettingActivity.returnResult(GenderSettingActivity.this);
		}
	}

	private final class MaleOptionClickListener implements View.OnClickListener {
		private MaleOptionClickListener() {
		}

		@Override
		public final void onClick(final View arg0) {
			GenderSettingActivity.this.maleCheck.setVisibility(View.VISIBLE);
			GenderSettingActivity.this.femaleCheck.setVisibility(View.GONE);
			GenderSettingActivity.this.gender = "男";
			GenderSettingActivity.returnResult(GenderSettingActivity.this);
		}
	}

	/**
	 * 返回所选性别并关闭页面
	 */
	static void returnResult(final GenderSettingActivity activity) {
		Intent intent = new Intent();
		intent.putExtra("gender", activity.gender);
		// -1 is the value of Activity.RESULT_OK, which UserInfoSettingActivity checks before
		// reading the "gender" extra.
		activity.setResult(-1, intent);
		activity.finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gender_set);

		// Requires the "gender" extra; if it is absent, gender is null and the equals call below
		// throws.
		gender = getIntent().getStringExtra("gender");

		maleLayout = (RelativeLayout) findViewById(R.id.gender_male);
		femaleLayout = (RelativeLayout) findViewById(R.id.gender_female);

		maleCheck = (ImageView) findViewById(R.id.male_check);
		femaleCheck = (ImageView) findViewById(R.id.female_check);

		maleLayout.setOnClickListener(new MaleOptionClickListener());
		maleCheck.setOnClickListener(new MaleOptionClickListener());
		femaleLayout.setOnClickListener(new FemaleOptionClickListener());
		femaleCheck.setOnClickListener(new FemaleOptionClickListener());

		// Any value other than "男" marks female as selected, including an empty string.
		if (gender.equals("男")) {
			maleCheck.setVisibility(View.VISIBLE);
			femaleCheck.setVisibility(View.GONE);
		} else {
			maleCheck.setVisibility(View.GONE);
			femaleCheck.setVisibility(View.VISIBLE);
		}

		Topbar topbar = (Topbar) findViewById(R.id.gender_topbar);
		topbar.setOntopBarClickListener(new GenderSettingTopbarListener(this));
	}

	public static void startForResult(final Context context, final String gender) {
		// The context is cast to Activity, so it must be one; request code 9 is the case
		// UserInfoSettingActivity.onActivityResult handles for gender.
		Intent intent = new Intent(context, GenderSettingActivity.class);
		intent.putExtra("gender", gender);
		((Activity) context).startActivityForResult(intent, 9);
	}
}
