/*
 * Class picker in the notice-sending flow. start serializes the class list and the current
 * selection to JSON extras, and onCreate parses them back for the adapter and the listeners. A
 * user-selection screen launched from here with request code 888 reports back to this activity,
 * and its result is passed straight on to whichever caller started this screen with request code
 * 999.
 */
package com.zalmevia.im.activity.notice.send;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.view.Topbar;

import java.util.List;

public class ClassListActivity extends BaseActivity {

  List<ClassInfo> classes;

  ClassSelection selectResult;

  private ListView classListView;
  private Topbar topBar;
  private ClassListAdapter adapter;

  public static void start(Activity context, List<ClassInfo> sourceData, ClassSelection data) {
    Intent intent = new Intent(context, ClassListActivity.class);
    intent.putExtra("CLS_LIST", JSON.toJSONString(sourceData));
    intent.putExtra("SELECTRESULT", JSON.toJSONString(data));
    context.startActivityForResult(intent, 999);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result for request 888, the code ClsUsrSelectActivity.start uses, is
    // forwarded. The same Intent is reused, so its selectResult extra reaches this screen's caller
    // unchanged.
    if (resultCode == Activity.RESULT_OK && requestCode == 888) {
      setResult(Activity.RESULT_OK, data);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notice_cls);
    classListView = (ListView) findViewById(R.id.class_list);
    classes = JSON.parseArray(this.getIntent().getStringExtra("CLS_LIST"), ClassInfo.class);
    selectResult = JSON.parseObject(this.getIntent().getStringExtra("SELECTRESULT"), ClassSelection.class);
    adapter = new ClassListAdapter(this, classes);
    classListView.setAdapter(adapter);
    topBar = (Topbar) findViewById(R.id.tb_choose_class);
    topBar.setOntopBarClickListener(new ClassListTopbarListener(this));

    classListView.setOnItemClickListener(new ClassListItemClickListener(this));
  }

}
