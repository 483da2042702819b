/*
 * Screen for writing a request to join a class. start passes "clsId" and "clsName" as extras.
 * onCreate keeps only the class id, attaches ClsJoinTopbarListener to the top bar, and prefills
 * the message with "我是" followed by the user's own name from SelfManager. The clear icon empties
 * the message field.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.io.self.model.SelfInfo;
import com.zalmevia.im.view.Topbar;

public class JoinClsActivity extends BaseActivity implements View.OnClickListener{

  ImageView clearIcon;

  EditText requestMsgEdit;
  String clsId;
  Topbar topBar;

  LoadingDialog loadingDialog;


  public static void start(Context context, String clsId,String clsName) {
    Intent intent = new Intent(context, JoinClsActivity.class);
    intent.putExtra("clsId",clsId);
    intent.putExtra("clsName",clsName);
    context.startActivity(intent);
  }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_join_cls);
        topBar = (Topbar)findViewById(R.id.tb_chat);
        requestMsgEdit = (EditText)findViewById(R.id.request_msg);
        clearIcon = (ImageView)findViewById(R.id.delete_msg);
        clearIcon.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);

        clsId = getIntent().getStringExtra("clsId");
        topBar.setOntopBarClickListener(new ClsJoinTopbarListener(this));
        clsId = getIntent().getStringExtra("clsId");
        SelfInfo info = SelfManager.getInstance(this).getSelf();
        // getSelf is used directly, so the user's own profile must already be loaded before this
        // screen opens.
        requestMsgEdit.setText("我是"+info.name);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.delete_msg:
                requestMsgEdit.setText("");
                break;
        }
    }
}
