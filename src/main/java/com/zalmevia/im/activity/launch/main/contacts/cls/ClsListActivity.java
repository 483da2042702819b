/*
 * Lists the classes the user belongs to, as returned by ContactsRepository.listCls(Boolean.FALSE).
 * onCreate fills the adapter, which also handles item clicks, or shows an empty prompt. onResume
 * reloads the list every time the screen comes forward. With no classes it switches to a
 * no-permission layout; with exactly one it goes straight to that class's member list and closes
 * itself.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.view.Topbar;

import java.util.ArrayList;
import java.util.List;

public class ClsListActivity extends BaseActivity {
    private Topbar topbar;
    private ListView listView;
    private TextView noPermissionText;
    private ClsListAdapter adapter;
    private List<ClassInfo> clubs = new ArrayList();

    private void setupTopbar() {
        this.topbar.setOntopBarClickListener(new ClsListTopbarListener(this));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cls_list);
        this.topbar = (Topbar) this.findViewById(R.id.id_topbar_clslist);
        this.listView = (ListView) this.findViewById(R.id.id_list_cls);
        this.listView.setDivider(null);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setHorizontalScrollBarEnabled(false);
        this.listView.setSelector(R.color.transparent);
        this.listView.setCacheColorHint(0);
        this.setupTopbar();
        this.adapter = new ClsListAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.adapter);
        List classes = ContactsRepository.getInstance(this).listCls(Boolean.FALSE);
        // A null or empty result hides the list and inflates a prompt into data_container,
        // attached directly by the final true argument.
        if (classes != null && classes.size() > 0) {
            this.adapter.setClasses(classes);
            this.adapter.notifyDataSetChanged();
        } else {
            this.listView.setVisibility(View.GONE);
            View promptView = this.getLayoutInflater().inflate(R.layout.include_prompt_msg, (LinearLayout) this.findViewById(R.id.data_container), true);
            TextView messageText = (TextView) promptView.findViewById(R.id.tv_msg);
            messageText.setText("你还没有加入班级哦！");
        }

    }

    public void onResume() {
        super.onResume();
        // The list is reloaded on each resume, including the first one right after onCreate. The
        // branches below therefore also apply on first launch.
        this.clubs = ContactsRepository.getInstance(this).listCls(Boolean.FALSE);
        if (this.clubs.size() == 0) {
            // The whole content view is replaced, so the Topbar is looked up again in the new
            // layout. Its listener must be reattached, because the earlier Topbar is no longer
            // shown.
            this.setContentView(R.layout.activity_no_permission);
            this.noPermissionText = (TextView) this.findViewById(R.id.id_tv_no_permission);
            this.noPermissionText.setText(R.string.no_cls);
            this.topbar = (Topbar) this.findViewById(R.id.id_topbar_no_permission);
            this.topbar.setTitle("选择班级");
            this.setupTopbar();
        } else if (this.clubs.size() == 1) {
            Intent intent = new Intent(this, ClsMemListActivity.class);
            intent.putExtra("clsId", ((ClassInfo) this.clubs.get(0)).getId());
            this.startActivity(intent);
            this.finish();
        }

    }
}
