/*
 * Chooses the class and members a notice goes to, as a step between the editor and the member
 * picker. onCreate keeps only classes where the current account is a non-plain member. It then
 * closes at once when there are none, jumps straight to member selection when there is one, or
 * shows a class list when there are several. The member picker's answer comes back through
 * onActivityResult and is repacked into this activity's own JSON result, which the editor reads
 * with parseSelection.
 */
package com.zalmevia.im.activity.notice.send2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.view.ActionBar;

import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * 选择通知发布的班级和用户
 */
public class SendClsNoticeSelectClsActivity extends BaseActivity {
    /**
     * Classes the account may send to, filled once in onCreate. Its size picks the screen mode.
     */
    List<ClassInfo> classes = new LinkedList<>();

    /**
     * Class and members passed in by the caller. The members serve as defaults only when that same
     * class is opened again.
     */
    String selectedClsId;
    List<String> selectedUsrIds = new LinkedList<>();

    /**
     * Returns null when there is no result, no class id or no members, so any non-null pair has a
     * class and at least one user id.
     */
    static Pair<String, List<String>> parseSelection(final Intent data) {
        Pair<String, List<String>> result = null;
        if (data != null && data.getStringExtra("RESULT_JSON_OBJECT") != null) {
            final JSONObject pack = JSON.parseObject(data.getStringExtra("RESULT_JSON_OBJECT"));
            final String clsId = pack.getString("RESULT_CLS_ID");
            final List<String> usrIds = new LinkedList<>();
            if (clsId == null) {
                return null;
            }
            for (Object usrId : pack.getJSONArray("RESULT_USR_ID_LIST")) {
                usrIds.add((String) usrId);
            }
            if (usrIds.size() == 0) {
                return null;
            }
            result = new Pair<>(clsId, usrIds);
        }
        return result;
    }

    static void start(Activity activity, String clsId, List<String> usrIds) {
        JSONObject param = new JSONObject();
        param.put("PARAM_CLS_ID", clsId);
        param.put("PARAM_USR_ID_LIST", usrIds);

        Intent intent = new Intent(activity, SendClsNoticeSelectClsActivity.class);
        intent.putExtra("PARAM_JSON_OBJECT", param.toJSONString());
        // Request code 1000 identifies this picker's result to the starting activity.
        activity.startActivityForResult(intent, 1000);
    }

    final void openUserSelect(String clsId, boolean isMaster) {
        List<String> defaultSelected = selectedUsrIds;
        // Picking a different class starts with an empty selection; the same class, or no prior
        // class, reuses the saved member ids.
        if (selectedClsId != null && !selectedClsId.equals(clsId)) {
            defaultSelected = new LinkedList<>();
        }
        SendClsNoticeSelectClsUsrActivity.startSelect(this, clsId, defaultSelected, isMaster);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 1000: {
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        // Results under request code 1000 are parsed as the member picker's
                        // answer.
                        final Pair<String, List<String>> result = SendClsNoticeSelectClsUsrActivity.parseResult(data);
                        if (result != null) {
                            final String resultClsId = result.first;
                            final List<String> userIds = result.second;
                            // Only a complete answer is forwarded. An incomplete one still closes
                            // this screen, but with no result set.
                            if (resultClsId != null && userIds != null && userIds.size() > 0) {
                                JSONObject returnPack = new JSONObject();
                                returnPack.put("RESULT_CLS_ID", resultClsId);
                                returnPack.put("RESULT_USR_ID_LIST", userIds);
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("RESULT_JSON_OBJECT", returnPack.toJSONString());
                                setResult(RESULT_OK, resultIntent);
                            }
                            finish();
                        }
                        break;
                    }
                    default: {
                        // When the picker returns without success and there was only one class,
                        // this screen never showed its own layout, so it closes too. With several
                        // classes the list stays up.
                        if (classes.size() == 1) {
                            finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ContactsRepository contactsRepository = ContactsRepository.getInstance(this);
        final List<ClassInfo> allClsList = contactsRepository.listCls(false);
        for (ClassInfo classInfo : allClsList) {
            final ClassMember me = ContactsRepository.getInstance(this)
                .findClsUsr(classInfo.getId(),
                        AppEnvironment.getInstance(this).getAccountId(), false);
            // Plain members are left out, and a class where the account is not found is skipped as
            // well.
            if (me != null && me.getType() != ClassMember.MemberType.PLAIN) {
                classes.add(classInfo);
            }
        }

        Pair<String, List<String>> initSelections = null;

        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("PARAM_JSON_OBJECT") != null) {
            final JSONObject param = JSON.parseObject(intent.getStringExtra("PARAM_JSON_OBJECT"));
            final String paramClsId = param.getString("PARAM_CLS_ID");
            if (paramClsId == null) {
                initSelections = null;
            } else {
                List<String> selectedUserIds = new LinkedList<>();
                for (Object usrId : param.getJSONArray("PARAM_USR_ID_LIST")) {
                    selectedUserIds.add((String) usrId);
                }
                if (selectedUserIds.size() == 0) {
                    initSelections = null;
                } else {
                    initSelections = new Pair<>(paramClsId, selectedUserIds);
                }
            }
        }

        // The incoming selection is stored before the mode choice below, because openUserSelect
        // reads it in the single-class case.
        if (initSelections != null) {
            this.selectedClsId = initSelections.first;
            if (initSelections.second != null) {
                for (String usrId : initSelections.second) {
                    selectedUsrIds.add(usrId);
                }
            }
        }

        if (classes.size() == 0) {
            //直接结束页面
            finish();
        } else if (classes.size() == 1) {
            //只有一个班级则直接进入添加用户页面
            openUserSelect(classes.get(0).getId(), true);
        } else {
            setContentView(R.layout.activity_send_cls_notice_select_cls);

            //设置ActionBar点击事件
            ActionBar actionBar = (ActionBar) findViewById(R.id.ab_action_bar);
            actionBar.setOnClickListener(new SelectClsActionBarListener(this));

            //初始化列表
            final ListView clsListView = (ListView) findViewById(R.id.lv_cls_list);

            // Class icons are cached in memory, drawn rounded, and fall back to a default icon.
            final DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder(this)
                .setCacheInMemory(true)
                .setRender(new RoundedRender(10000))
                .setImgDefaultId(R.drawable.im_class_default_icon)
                .build();

            clsListView.setAdapter(new ClsContactAdapter(this, displayImageOptions));
            clsListView.setOnItemClickListener(new ClsContactItemClickListener(this));
        }
    }
}
