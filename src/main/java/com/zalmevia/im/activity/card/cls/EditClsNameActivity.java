/*
 * Renames a class. onCreate fills the edit box from the "name" extra with the cursor at the end
 * and wires the top bar, text watcher and clear button to their listener classes. submitName,
 * which those listeners call, posts the edited name to the server.
 */
package com.zalmevia.im.activity.card.cls;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

/**
 * 【功能】：修改班级名字界面
 */
public class EditClsNameActivity extends BaseActivity {
    Topbar topbar;
    EditText nameEdit;
    private ImageButton deleteButton;
    String clsId;
    private String oldName;
    Activity activity;

    /**
     * 提交新的班级名字
     */
    static void submitName(EditClsNameActivity activity) {
        // Sends the text exactly as typed, with no trimming or empty check, as a multipart request
        // with token and clsId to the same updateCls.do endpoint the avatar upload uses. The
        // loading dialog is shown before the request and passed to ClsNameSaveCallback.
        RequestParams params = new RequestParams();
        params.setForceMultipartEntityContentType(true);
        params.put("token", AppEnvironment.getInstance(activity.activity).getLogicToken());
        params.put("clsId", activity.clsId);
        params.put("name", activity.nameEdit.getText().toString());
        Dialogs.LoadingDialog progressDialog = new Dialogs.LoadingDialog(activity);
        progressDialog.show();
        ApiClient.getInstance(activity).postRequest("/cls/ClsCtrl/updateCls.do", params,
                new ClsNameSaveCallback(activity, progressDialog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cls_name_setting);
        activity = this;
        clsId = getIntent().getStringExtra("id");
        // The "name" extra must not be null, because setSelection uses its length; openNameEditor
        // always supplies it from the loaded class.
        oldName = getIntent().getStringExtra("name");
        nameEdit = (EditText) findViewById(R.id.editClsName);
        topbar = (Topbar) findViewById(R.id.cls_name_setting_topbar);
        deleteButton = (ImageButton) findViewById(R.id.delete_editClsName);
        nameEdit.setText(oldName);
        nameEdit.setSelection(oldName.length());
        topbar.setOntopBarClickListener(new ClsNameTopbarListener(this));
        nameEdit.addTextChangedListener(new ClsNameTextWatcher(this));
        deleteButton.setOnClickListener(new ClsNameClearClickListener(this));
    }
}
