/*
 * Edits the current user's display name inside one class. onCreate prefills the field from the
 * "clsName" extra, keeps "clsId", and wires a text watcher and a top-bar listener. renameClsUsr
 * posts the field text with the login token and class id, showing a loading dialog that goes to
 * the response callback.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

public class ClsCardChangeSelfNameActivity extends BaseActivity {

    EditText nameEdit;
    Topbar topBar;

    String clsId;

    // Sends the edited name as the current user's name inside the class
    void renameClsUsr() {
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(this).getLogicToken());
        params.put("clsId", clsId);
        params.put("name", nameEdit.getText().toString());
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // The dialog is handed to ChangeNameCallback along with this activity; nothing in this
        // method dismisses it.
        ApiClient.getInstance(this).postRequest("/cls/ClsCtrl/renameClsUsr.do", params, new ChangeNameCallback(this, dialog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_remark_name);

        Intent intent = getIntent();
        clsId = intent.getStringExtra("clsId");

        topBar = (Topbar) findViewById(R.id.set_remark_name_topbar);
        nameEdit = (EditText) findViewById(R.id.et_remarkname);
        nameEdit.setText(getIntent().getStringExtra("clsName"));
        // The caller must supply "clsName", since length() is called on the extra directly.
        nameEdit.setSelection(getIntent().getStringExtra("clsName").length());
        nameEdit.addTextChangedListener(new ClsNameTextWatcher2(this));
        topBar.setTitle("班级中的名字");
        topBar.setOntopBarClickListener(new ChangeNameTopbarListener(this));
    }
}
