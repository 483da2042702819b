/*
 * Lets a user who manages at least one class choose class members for a free call. onCreate keeps
 * only classes that have more than one member and in which the user's membership is not PLAIN.
 * With none left, it shows a notice and a button. With exactly one, that class's contacts appear
 * at once in a ContactIndexFragment. With several, a ClassListFragment with GroupSelectListener
 * handles the choice. finish is overridden so that Back from a class's contacts returns to the
 * class list, while finishCompletely always leaves.
 */
package com.zalmevia.im.activity.freecall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.discussion.ClassListFragment;
import com.zalmevia.im.activity.notice.send.TeacherContactItem;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.view.Topbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级成员选择页面
 */

public class CallClsUsrSelectActivity extends BaseActivity {

    Context context;
    Topbar topBar;
    private ContactsRepository contactManager;
    ClassListFragment discussionFragment;
    ContactIndexFragment contactFragment;
    /**
     * Filled by the filter in onCreate; buildUsersByClass reads it, so it has to be set first.
     */
    List<ClassInfo> classes = new ArrayList<ClassInfo>();
    /**
     * Keyed by class id, holding TeacherContactItems for every member except the current user.
     */
    Map<String, List<IndexFragment.IndexItem>> usersByClass = new HashMap<String, List<IndexFragment.IndexItem>>();
    private String title = "免费电话";

    private Map<String, List<IndexFragment.IndexItem>> buildUsersByClass() {
        Map<String, List<IndexFragment.IndexItem>> result = new HashMap<String, List<IndexFragment.IndexItem>>();
        String accountId = AppEnvironment.getInstance(this).getAccountId();
        for (ClassInfo c : this.classes) {
            String classId = c.getId();
            List<ClassMember> members = contactManager.listClsUsr(classId, false);
            List<IndexFragment.IndexItem> items = new ArrayList<IndexFragment.IndexItem>();

            for (ClassMember m : members) {
                // The current user is left out of their own contact list.
                if (m.getUsrId().equals(accountId)) {
                    continue;
                }
                UserInfo usr = contactManager.getUsr(m.getUsrId());
                // The avatar URL is null when no user record exists for the member.
                String imgUrl = usr != null ? usr.getImg() : null;
                TeacherContactItem item = new TeacherContactItem(m.getUsrId(), m.getName(), imgUrl, m.getType());
                items.add(item);
            }
            // A class with no other members gets no map entry, so looking it up returns null.
            if (items.size() > 0) {
                result.put(classId, items);
            }
        }
        return result;
    }

    final AdapterView.OnItemClickListener getItemClickListener() {
        return new ContactItemClickListener(this);
    }

    @Override
    public void finish() {
        // Really exits when there is no two-level view (no classes, or a single class leaves
        // discussionFragment null) or when the class list is already showing. Otherwise the
        // contact list is swapped back for the class list and the top bar is restored.
        if (discussionFragment == null || contactFragment == null || discussionFragment.isVisible()) {
            super.finish();
        } else {
            getSupportFragmentManager().beginTransaction().hide(contactFragment).commit();
            getSupportFragmentManager().beginTransaction().show(discussionFragment).commit();
            topBar.setTitle(title);
            topBar.getTvLeft().setVisibility(View.VISIBLE);
            topBar.getLeftImageView().setVisibility(View.GONE);
        }
    }

    /**
     * Skips the override above, so it leaves from either level.
     */
    public final void finishCompletely() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_call_choose);
        context = this;
        contactManager = ContactsRepository.getInstance(this);
        topBar = (Topbar) findViewById(R.id.top_bar);
        topBar.getLeftImageView().setVisibility(View.GONE);
        topBar.setOntopBarClickListener(new TopbarListener(this));

        // 获取用户班级information，在那个班级就显示那个班级
        String accountId = AppEnvironment.getInstance(this).getAccountId();

        List<ClassInfo> tmp = new ArrayList<ClassInfo>();
        // Classes with at most one member are skipped before the role check.
        for (Pair<ClassInfo, String> item : ContactsRepository.getInstance(this).listClsWithName(
                accountId)) {
            // 如果当前班级只有一个人，那么就不需要添加这项
            if (ContactsRepository.getInstance(this).listClsUsr(item.first.getId(), false).size() <= 1)
                continue;
            // 如果当前用户在该班级是普通成员，那么也不需要添加这项
            ClassMember clsUsr = ContactsRepository.getInstance(this).findClsUsr(item.first.getId(), accountId, false);
            // A null membership also excludes the class, as does the PLAIN type.
            if (clsUsr != null && clsUsr.getType() != ClassMember.MemberType.PLAIN) {
                tmp.add(item.first);
            }
        }
        classes = tmp;

        if (classes.size() == 0) {
            // 当前用户没有任何管理班级，不允许使用本功能
            findViewById(R.id.have_power_view).setVisibility(View.GONE);
            View noPowerView = findViewById(R.id.no_power_view);
            noPowerView.setVisibility(View.VISIBLE);
            TextView msgView = (TextView) noPowerView.findViewById(R.id.tv_msg);
            msgView.setText("目前只有老师才能发起免费通话哦！");

            Button buttonView = (Button) noPowerView.findViewById(R.id.get_btn);
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setOnClickListener(new FinishClickListener(this));
        } else {
            this.usersByClass = this.buildUsersByClass();
            // With a single class the class picker is skipped and its contacts are shown directly.
            if (classes.size() == 1) {
                // 用户只管理一个班级
                findViewById(R.id.class_name).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.class_name)).setText("从" + classes.get(0).getName() + "选择");
                this.contactFragment = new ContactIndexFragment();
                this.contactFragment.setContacts(this.usersByClass.get(classes.get(0).getId()));
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, this.contactFragment).commit();
                this.contactFragment.setOnItemClickListener(this.getItemClickListener());

            } else {
                // The class list receives the filtered classes, and GroupSelectListener handles
                // the class that is picked.
                this.discussionFragment = ClassListFragment.newInstance(this, classes);
                this.discussionFragment.setListener(new GroupSelectListener(this));
            }
        }

        // The search field is wired in every case, including when the no-permission view is
        // showing.
        findViewById(R.id.et_msg_search).setOnClickListener(new SearchClickListener(this));
    }
}
